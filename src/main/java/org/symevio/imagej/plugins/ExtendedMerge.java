package org.symevio.imagej.plugins;

import ij.CompositeImage;
import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.plugin.PlugIn;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Point;

/**
 * The "Extended Merge" command: a montage with one panel per channel and a panel where the
 * channels are merged, for every Z slice and displayed frame of the current image.
 */
public class ExtendedMerge implements PlugIn
{
	/** Margin between a label and the edges of its panel, in pixels. */
	private static final int MARGIN = 3;
	
	/**
	 * Ask for the merge settings of the current image and show the montage if the user
	 * accepts them.
	 * @param arg Unused.
	 */
	@Override
	public void run(String arg) {
		ImagePlus image = IJ.getImage();
		MergeInfo info = new MergeInfo(image);
		
		if( MergeDialog.runDialog(info) ) {
			makeMontage(image, info).show();
		}
	}
	
	/**
	 * Make the merged-channel montage of an image.
	 * @param image The source image.
	 * @param info The montage settings.
	 * @return an RGB image, a hyperstack with one plane per Z slice and displayed frame.
	 */
	static ImagePlus makeMontage(ImagePlus image, MergeInfo info) {
		ImageStack stack = new ImageStack(info.getWidth(), info.getHeight());
		
		for( int f = 0 ; f < info.getFrames() ; f++ ) {
			for( int z = 0 ; z < info.getSlices() ; z++ ) {
				stack.addSlice(makePlane(image, info, z, f));
			}
		}
		
		ImagePlus montage = new ImagePlus("Merge of " + image.getTitle(), stack);
		montage.setDimensions(1, info.getSlices(), info.getFrames());
		montage.setOpenAsHyperStack(true);
		
		if( image.getOverlay() != null ) {
			montage.setOverlay(copyOverlay(image, info));
		}
		
		return montage;
	}
	
	/*
	 * Make the montage plane of a Z slice and a displayed frame (both 0-based).
	 */
	private static ImageProcessor makePlane(ImagePlus image, MergeInfo info, int z, int f) {
		int w = info.getImageWidth(), h = info.getImageHeight();
		ColorProcessor plane = new ColorProcessor(info.getWidth(), info.getHeight());
		plane.setColor(Color.WHITE);
		plane.fill();
		plane.setFont(info.getLabelFont());
		plane.setAntialiasedText(true);
		
		int[] merge = new int[w * h * 3];
		for( int c = 0 ; c < info.getChannels() ; c++ ) {
			ChannelInfo channel = info.getChannel(c);
			byte[] grey = getGreyPlane(image, c, z, info.getFirstFrame() + f);
			
			if( channel.ShowIndividualChannel ) {
				drawPanel(plane, info, new ByteProcessor(w, h, grey), channel.IndividualIndex, channel.Label);
			}
			
			if( channel.ShowMergedChannel ) {
				Color color = channel.Color.getColor();
				for( int i = 0 ; i < grey.length ; i++ ) {
					int v = grey[i] & 0xff;
					merge[3 * i] += v * color.getRed() / 255;
					merge[3 * i + 1] += v * color.getGreen() / 255;
					merge[3 * i + 2] += v * color.getBlue() / 255;
				}
			}
		}
		
		if( info.hasMergePanel() ) {
			int[] rgb = new int[w * h];
			for( int i = 0 ; i < rgb.length ; i++ ) {
				rgb[i] = Math.min(merge[3 * i], 255) << 16 | Math.min(merge[3 * i + 1], 255) << 8
						| Math.min(merge[3 * i + 2], 255);
			}
			
			ChannelInfo channel = info.getMergeChannel();
			drawPanel(plane, info, new ColorProcessor(w, h, rgb), channel.IndividualIndex,
					info.isMergeLabelNeeded() ? channel.Label : null);
		}
		
		if( info.hasTimeLabels() && (info.labelAllFrames() || f == info.getLabeledFrame()) ) {
			// The channel labels use the top left corner, so the time goes to the bottom left one.
			plane.drawString(info.getTimeLabel(f), MARGIN, h - MARGIN);
		}
		
		return plane;
	}
	
	/*
	 * Insert a panel into the montage plane and write its label in its top left corner.
	 */
	private static void drawPanel(ColorProcessor plane, MergeInfo info, ImageProcessor panel, int index, String label) {
		Point p = getPanelOffset(info, index);
		plane.insert(panel, p.x, p.y);
		
		if( label != null ) {
			plane.drawString(label, p.x + MARGIN, p.y + MARGIN + plane.getFontMetrics().getHeight());
		}
	}
	
	/*
	 * Get the position of a panel in the montage.
	 */
	private static Point getPanelOffset(MergeInfo info, int index) {
		if( info.isVertical() ) {
			return new Point(0, index * (info.getImageHeight() + info.getSeparatorWidth()));
		} else {
			return new Point(index * (info.getImageWidth() + info.getSeparatorWidth()), 0);
		}
	}
	
	/*
	 * Get a plane of a channel (all indexes 0-based) in grey, scaled by the channel's display
	 * range as ImageJ shows it.
	 */
	private static byte[] getGreyPlane(ImagePlus image, int c, int z, int t) {
		ImageProcessor ip = image.getStack().getProcessor(image.getStackIndex(c + 1, z + 1, t + 1));
		double min = image.getDisplayRangeMin(), max = image.getDisplayRangeMax();
		
		if( image.isComposite() ) {
			min = ((CompositeImage) image).getChannelLut(c + 1).min;
			max = ((CompositeImage) image).getChannelLut(c + 1).max;
		}
		
		byte[] grey = new byte[ip.getPixelCount()];
		for( int i = 0 ; i < grey.length ; i++ ) {
			double v = Math.round((ip.getf(i) - min) * 255 / (max - min));
			grey[i] = (byte) Math.max(0, Math.min(255, v));
		}
		
		return grey;
	}
	
	/*
	 * Copy the source image's overlay onto every panel, or onto the first one only. Elements
	 * tied to a frame follow it into the montage, and those of frames not displayed are left out.
	 */
	private static Overlay copyOverlay(ImagePlus image, MergeInfo info) {
		Overlay overlay = new Overlay();
		int panels = info.getCopyOverlayOnce() ? 1 : info.getPanelCount();
		
		for( int i = 0 ; i < panels ; i++ ) {
			Point p = getPanelOffset(info, i);
			
			for( Roi roi : image.getOverlay().toArray() ) {
				int t = roi.getTPosition();
				if( t > 0 && (t <= info.getFirstFrame() || t > info.getLastFrame() + 1) ) {
					continue;
				}
				
				Roi copy = (Roi) roi.clone();
				copy.setLocation(roi.getXBase() + p.x, roi.getYBase() + p.y);
				copy.setPosition(0, roi.getZPosition(), t > 0 ? t - info.getFirstFrame() : 0);
				overlay.add(copy);
			}
		}
		
		return overlay;
	}
}
