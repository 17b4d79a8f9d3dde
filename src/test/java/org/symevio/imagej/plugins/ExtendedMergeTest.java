/*
 * Tests ExtendedMerge.makeMontage on tiny composites whose pixel values encode channel and frame,
 * so each expected color can be worked out by hand. They cover panel layout and separators,
 * display-range scaling, merge tinting, where labels land, and how overlay elements are copied
 * onto panels and frames.
 */
package org.symevio.imagej.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Overlay;
import ij.gui.Roi;

import org.junit.Test;

public class ExtendedMergeTest
{
	/** A 2-channel, 3-frame composite image whose pixels all hold 10 * channel + 50 * frame (1-based). */
	static ImagePlus makeImage(int width, int height) {
		// Two channels, one slice and three 8-bit frames, so channel 2 of frame 1 holds 70 and
		// channel 1 of frame 3 holds 160.
		ImagePlus image = IJ.createHyperStack("cells", width, height, 2, 1, 3, 8);
		for( int c = 1 ; c <= 2 ; c++ ) {
			for( int t = 1 ; t <= 3 ; t++ ) {
				image.getStack().getProcessor(image.getStackIndex(c, 1, t)).set(10 * c + 50 * t);
			}
		}
		// Sets up the channel display ranges as showing the image does.
		image.updateImage();
		return image;
	}
	
	static MergeInfo mergeSettings(ImagePlus image) {
		MergeInfo info = new MergeInfo(image);
		info.setChannelSettings(0, true, true, null, MergeColor.RED);
		info.setChannelSettings(1, true, true, "", MergeColor.GREEN);
		return info;
	}
	
	@Test
	public void montageHasGreyPanelsTintedMergeAndSeparators() {
		ImagePlus image = makeImage(4, 3);
		MergeInfo info = mergeSettings(image);
		// Source frames 2 and 3 (0-based 1 and 2) are shown, so montage plane 2 is source frame 3.
		info.setFrames(1, 2);
		
		ImagePlus montage = ExtendedMerge.makeMontage(image, info);
		
		assertEquals(3 * 4 + 2 * 2, montage.getWidth());
		assertEquals(3, montage.getHeight());
		assertEquals(2, montage.getNFrames());
		// Montage frame 2 is source frame 3: channel 1 holds 160, channel 2 holds 170.
		int[] px = (int[]) montage.getStack().getPixels(2);
		int w = montage.getWidth();
		// On row 1, x 1 is channel 1, x 4 the white separator, x 6 channel 2 (4 + 2), and x 13 the
		// merge panel starting at 12, where red 160 and green 170 add.
		assertEquals(0x00a0a0a0, px[w + 1] & 0xffffff);
		assertEquals(0x00ffffff, px[w + 4] & 0xffffff);
		assertEquals(0x00aaaaaa, px[w + 6] & 0xffffff);
		assertEquals(0x00a0aa00, px[w + 13] & 0xffffff);
	}
	
	@Test
	public void verticalMontageFollowsDisplayRangeAndClampsMerge() {
		ImagePlus image = makeImage(4, 3);
		image.setC(1);
		image.setDisplayRange(0, 100);
		MergeInfo info = new MergeInfo(image);
		info.setChannelSettings(0, false, true, null, MergeColor.YELLOW);
		info.setChannelSettings(1, true, true, null, MergeColor.RED);
		info.setOrientation(Orientation.VERTICAL);
		info.setSeparator(false, 2);
		
		ImagePlus montage = ExtendedMerge.makeMontage(image, info);
		
		assertEquals(4, montage.getWidth());
		assertEquals(2 * 3, montage.getHeight());
		int[] px = (int[]) montage.getStack().getPixels(1);
		// Channel 2 (70) alone, then channel 1 (60 of 100, so 153) in yellow plus channel 2 in red.
		assertEquals(0x464646, px[0] & 0xffffff);
		// Row 3 starts the merge panel: red 153 + 70 = 223 (0xdf), green 153, blue 0.
		assertEquals(0xdf9900, px[3 * 4] & 0xffffff);
	}
	
	@Test
	public void labelsAreWrittenOnlyWhereAsked() {
		ImagePlus image = makeImage(60, 40);
		MergeInfo info = mergeSettings(image);
		info.setTimeSettings(true, false, 30, true);
		info.setLabelSettings(false, 1);
		
		ImagePlus montage = ExtendedMerge.makeMontage(image, info);
		
		// Empty or null channel labels write nothing; the merge label and frame 2's time do.
		assertEquals(0, countBright(montage, 1, 0, 0, 60, 20));
		assertEquals(0, countBright(montage, 1, 62, 0, 60, 20));
		// x 124 is the merge panel, after two 60-pixel panels that are each followed by a 2-pixel
		// separator.
		assertNotEquals(0, countBright(montage, 1, 124, 0, 60, 20));
		assertEquals(0, countBright(montage, 1, 0, 20, 60, 20));
		assertNotEquals(0, countBright(montage, 2, 0, 20, 60, 20));
	}
	
	private static int countBright(ImagePlus montage, int plane, int x0, int y0, int w, int h) {
		int n = 0;
		for( int y = y0 ; y < y0 + h ; y++ ) {
			for( int x = x0 ; x < x0 + w ; x++ ) {
				// Text is drawn in white, channel panels on these planes stay at or below 120, and
				// the merge panel's blue is 0, so a blue byte above 240 marks label ink.
				if( (montage.getStack().getProcessor(plane).get(x, y) & 0xff) > 240 ) {
					n++;
				}
			}
		}
		return n;
	}
	
	@Test
	public void overlayIsShiftedOntoPanelsAndFollowsFrames() {
		ImagePlus image = makeImage(4, 3);
		Overlay overlay = new Overlay(new Roi(1, 1, 2, 2));
		Roi onFrame3 = new Roi(0, 0, 1, 1);
		// Frame 3 lies within the displayed frames 2-3, so its copies move to montage frame 3 - 1
		// = 2; the frame 1 element is dropped.
		onFrame3.setPosition(0, 1, 3);
		overlay.add(onFrame3);
		Roi onFrame1 = new Roi(0, 0, 1, 1);
		onFrame1.setPosition(0, 1, 1);
		overlay.add(onFrame1);
		image.setOverlay(overlay);
		MergeInfo info = mergeSettings(image);
		info.setFrames(1, 2);
		
		Overlay copied = ExtendedMerge.makeMontage(image, info).getOverlay();
		
		assertEquals(3 * 2, copied.size());
		// On each panel the unpositioned box comes first, so index 4 is that box on panel 2,
		// shifted by 2 * (4 + 2).
		assertEquals(1 + 2 * (4 + 2), copied.get(4).getBounds().x);
		assertEquals(2, copied.get(1).getTPosition());
		
		info.setCopyOverlayOnce(true);
		assertEquals(2, ExtendedMerge.makeMontage(image, info).getOverlay().size());
	}
}
