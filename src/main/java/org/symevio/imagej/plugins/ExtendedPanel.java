package org.symevio.imagej.plugins;

import ij.IJ;
import ij.ImagePlus;
import ij.plugin.PlugIn;
import ij.process.ColorProcessor;

import java.awt.Color;

/**
 * The "Extended Panel" command: a grid montage of chosen frames, or of chosen Z slices for an
 * image with one frame, of the current image.
 */
public class ExtendedPanel implements PlugIn
{
	/**
	 * Ask for the panel settings of the current image and show the montage if the user
	 * accepts them.
	 * @param arg Unused.
	 */
	@Override
	public void run(String arg) {
		ImagePlus image = IJ.getImage();
		PanelInfo info = new PanelInfo(image);
		
		if( PanelDialog.runDialog(info) ) {
			makeMontage(image, info).show();
		}
	}
	
	/**
	 * Make the grid montage of an image.
	 * @param image The source image.
	 * @param info The montage settings.
	 * @return an RGB image.
	 */
	static ImagePlus makeMontage(ImagePlus image, PanelInfo info) {
		ColorProcessor montage = new ColorProcessor(info.getWidth(), info.getHeight());
		montage.setColor(Color.WHITE);
		montage.fill();
		
		int c = image.getC(), z = image.getZ(), t = image.getT();
		for( int i = 0 ; i < info.getPanels() ; i++ ) {
			// Each panel shows the image as ImageJ displays it at that position, all channels
			// of a composite image included.
			image.setPositionWithoutUpdate(c, info.getSlice(i), info.getFrame(i));
			montage.insert(new ColorProcessor(image.getImage()), info.getXOffset(i), info.getYOffset(i));
		}
		image.setPosition(c, z, t);
		
		return new ImagePlus("Panel of " + image.getTitle(), montage);
	}
}
