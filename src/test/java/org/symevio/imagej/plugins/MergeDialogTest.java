/*
 * Tests that MergeDialog writes its widgets into MergeInfo only on Ok, finding widgets through
 * Widgets by their text or by their order in the dialog.
 */
package org.symevio.imagej.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.Test;

public class MergeDialogTest
{
	@Test
	public void okStoresTheWidgetsInMergeInfo() {
		ImagePlus image = ExtendedMergeTest.makeImage(4, 3);
		// A 30-second frame interval lets the time label be checked.
		image.getCalibration().frameInterval = 30;
		MergeInfo info = new MergeInfo(image);
		MergeDialog dialog = new MergeDialog(info);
		
		List<JComboBox> combos = Widgets.all(dialog, JComboBox.class);
		combos.get(0).setSelectedIndex(1);
		combos.get(2).setSelectedItem(MergeColor.MAGENTA);
		// Spinners in dialog order: separator, font size, first, last and labelled frame, interval.
		List<JSpinner> spinners = Widgets.all(dialog, JSpinner.class);
		spinners.get(1).setValue(20);
		spinners.get(2).setValue(2);
		// The first-frame spinner is 1-based (2 gives 0-based 1); labelled frame 3 ends up as 1,
		// the index among displayed frames that makePlane compares with f.
		spinners.get(4).setValue(3);
		Widgets.button(dialog, "this frame").doClick();
		Widgets.button(dialog, "Use 00:00 format").doClick();
		// DAPI becomes channel 1's label; the check box picked by skipping the first match belongs
		// to channel 2, leaving channel 1 and the merge as the only panels.
		Widgets.textField(dialog).setText("DAPI");
		Widgets.all(dialog, JCheckBox.class).stream().filter(b -> b.getText().equals("Show individual image"))
				.skip(1).findFirst().get().doClick();
		Widgets.button(dialog, "Ok").doClick();
		
		assertTrue(info.isVertical());
		assertEquals(20, info.getLabelFont().getSize());
		assertEquals(1, info.getFirstFrame());
		assertEquals(2, info.getLastFrame());
		assertEquals(1, info.getLabeledFrame());
		// Time label 0 is source frame index 1, so 1 * 30 s in the 00:00 format.
		assertEquals("00:30", info.getTimeLabel(0));
		assertEquals("DAPI", info.getChannel(0).Label);
		assertEquals(MergeColor.GREY, info.getChannel(0).Color);
		assertEquals(MergeColor.MAGENTA, info.getChannel(1).Color);
		assertFalse(info.getChannel(1).ShowIndividualChannel);
		assertEquals(2, info.getPanelCount());
		assertEquals(1, info.getMergeChannel().IndividualIndex);
		assertFalse(dialog.isDisplayable());
	}
	
	@Test
	public void cancelLeavesMergeInfoAlone() {
		MergeInfo info = new MergeInfo(ExtendedMergeTest.makeImage(4, 3));
		MergeDialog dialog = new MergeDialog(info);
		
		Widgets.all(dialog, JComboBox.class).get(0).setSelectedIndex(1);
		Widgets.button(dialog, "Cancel").doClick();
		
		assertFalse(info.isVertical());
		// A fresh MergeInfo reports no panels until settings are applied.
		assertEquals(0, info.getPanelCount());
	}
}
