/*
 * Tests ExtendedPanel, PanelInfo and PanelDialog on 4 by 3 stacks where each frame or slice has
 * one grey level, so each panel is recognized by its value. The checks cover grid layout, white
 * separators and empty cells, position restore, composite rendering, dialog Ok handling and index
 * rules.
 */
package org.symevio.imagej.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.CompositeImage;
import ij.IJ;
import ij.ImagePlus;
import ij.process.LUT;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JSpinner;

import org.junit.Test;

public class ExtendedPanelTest
{
	/** A stack of 5 frames (or 5 slices) of 4x3 pixels, all holding 10 * frame (1-based). */
	private static ImagePlus makeStack(boolean frames) {
		ImagePlus image = IJ.createImage("stack", "8-bit black", 4, 3, 5);
		for( int i = 1 ; i <= 5 ; i++ ) {
			image.getStack().getProcessor(i).set(10 * i);
		}
		image.setDimensions(1, frames ? 1 : 5, frames ? 5 : 1);
		return image;
	}
	
	@Test
	public void montageShowsListedFramesInGrid() {
		ImagePlus image = makeStack(true);
		PanelInfo info = new PanelInfo(image);
		info.setPanelSize(3, 2);
		// 3 columns by 2 rows with 2-pixel separators give 16 by 8, and frames 5, 1 and 3 fill the
		// first row.
		info.setPanels("5 1 3");
		
		ImagePlus montage = ExtendedPanel.makeMontage(image, info);
		
		assertEquals(3 * 4 + 2 * 2, montage.getWidth());
		assertEquals(2 * 3 + 2, montage.getHeight());
		int[] px = (int[]) montage.getProcessor().getPixels();
		// x 0 is frame 5 (50), x 4 a separator, x 6 frame 1 (10) and x 12 frame 3 (30); pixel 64
		// lies in row 4, the separator between rows.
		assertEquals(0x323232, px[0] & 0xffffff);
		assertEquals(0xffffff, px[4] & 0xffffff);
		assertEquals(0x0a0a0a, px[6] & 0xffffff);
		assertEquals(0x1e1e1e, px[12] & 0xffffff);
		assertEquals(0xffffff, px[16 * 4] & 0xffffff);
		// makeMontage moves the image through the frames and must leave it at frame 1 again.
		assertEquals(1, image.getT());
	}
	
	@Test
	public void montageShowsSlicesOfOneFrameStackAndCompositeColours() {
		PanelInfo info = new PanelInfo(makeStack(false));
		info.setPanelSize(2, 1);
		info.setPanels("4 2");
		assertEquals("4 2", info.getPanelSpec());
		int[] px = (int[]) ExtendedPanel.makeMontage(makeStack(false), info).getProcessor().getPixels();
		// Slice 4 holds 40; the second panel, at x 6, is slice 2 with 20.
		assertEquals(0x282828, px[0] & 0xffffff);
		assertEquals(0x141414, px[6] & 0xffffff);
		
		ImagePlus composite = ExtendedMergeTest.makeImage(4, 3);
		((CompositeImage) composite).setChannelLut(LUT.createLutFromColor(Color.BLUE), 2);
		info = new PanelInfo(composite);
		info.setPanelSize(1, 1);
		info.setPanels("2");
		px = (int[]) ExtendedPanel.makeMontage(composite, info).getProcessor().getPixels();
		// Channel 1 (110) in red, channel 2 (120) in blue.
		assertEquals(0x6e0078, px[0] & 0xffffff);
	}
	
	@Test
	public void okAppliesValidSettingsAndRejectsInvalidLists() {
		PanelInfo info = new PanelInfo(makeStack(true));
		PanelDialog dialog = new PanelDialog(info);
		List<JSpinner> spinners = Widgets.all(dialog, JSpinner.class);
		spinners.get(0).setValue(2);
		// Per the checks below, spinner 0 sets the columns and spinner 2 the separator width.
		spinners.get(2).setValue(4);
		Widgets.textField(dialog).setText("2 4 5");
		Widgets.button(dialog, "Ok").doClick();
		
		assertEquals(2, info.getColumns());
		assertEquals(3, info.getPanels());
		assertEquals(5, info.getFrame(2));
		assertEquals(4, info.getSeparatorWidth());
		assertTrue(invalid(info, "1 x"));
		assertTrue(invalid(info, "1 2 3 4 5 1 2 3 4"));
		assertFalse(invalid(info, "1 2"));
	}
	
	/** Press Ok with a frame list; true when the dialog refuses it. */
	private static boolean invalid(PanelInfo info, String list) {
		PanelDialog dialog = new PanelDialog(info);
		Widgets.textField(dialog).setText(list);
		Widgets.button(dialog, "Ok").doClick();
		try {
			Field proceed = PanelDialog.class.getDeclaredField("proceed");
			proceed.setAccessible(true);
			// The dialog's Ok result sits in the private field proceed, read here by reflection.
			return !proceed.getBoolean(dialog);
		} catch( ReflectiveOperationException e ) {
			throw new AssertionError(e);
		}
	}
	
	@Test
	public void panelInfoRules() {
		PanelInfo info = new PanelInfo(makeStack(true));
		assertEquals("1 2 3 4 5", info.getPanelSpec());
		// Five frames default to a 4 by 2 grid that lists every frame in order.
		assertEquals(4, info.getColumns());
		assertEquals(2, info.getRows());
		
		info.setPanelSize(2, 2);
		info.setPanel(3, 5);
		assertEquals(4, info.getPanels());
		assertEquals("0 0 0 5", info.getPanelSpec());
		// Panel 3 is column 1, row 1 of the 2 by 2 grid, offset by one panel plus one 2-pixel
		// separator on each axis; unset panels read as 0.
		assertEquals(4 + 2, info.getXOffset(3));
		assertEquals(3 + 2, info.getYOffset(3));
		// Refused: index 4 of 4 panels, index -1, frame 6 of 5 and frame 0, since frames count
		// from 1.
		for( int[] bad : new int[][] { { 4, 1 }, { -1, 1 }, { 0, 6 }, { 0, 0 } } ) {
			try {
				info.setPanel(bad[0], bad[1]);
				throw new AssertionError("accepted panel " + bad[0] + " = " + bad[1]);
			} catch( IllegalArgumentException expected ) {
			}
		}
		
		PanelInfo slices = new PanelInfo(makeStack(false));
		slices.setPanelSize(1, 1);
		slices.setPanel(0, 4);
		// In a one-frame stack the number picks a slice and the frame stays 1.
		assertEquals(4, slices.getSlice(0));
		assertEquals(1, slices.getFrame(0));
	}
}
