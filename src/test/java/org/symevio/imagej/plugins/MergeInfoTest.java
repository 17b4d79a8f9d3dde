/*
 * Unit tests of MergeInfo, TimeFormat and FrameIntervalInfo on plain hyperstacks, with expected
 * values worked out from frame counts, pixel sizes and seconds.
 */
package org.symevio.imagej.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;

import org.junit.Test;

public class MergeInfoTest
{
	private static MergeInfo tenFrames() {
		// 3 channels of 10 by 8 pixels and 10 frames, 0-based 0 to 9.
		return new MergeInfo(IJ.createHyperStack("t", 10, 8, 3, 1, 10, 8));
	}
	
	@Test
	public void setFramesClampsBothBounds() {
		MergeInfo info = tenFrames();
		// Both bounds clamp to 0-9, and a last frame below the first is raised to the first.
		info.setFrames(12, 5);
		assertEquals(9, info.getFirstFrame());
		assertEquals(9, info.getLastFrame());
		info.setFrames(-3, 4);
		assertEquals(0, info.getFirstFrame());
		assertEquals(5, info.getFrames());
		info.setFrames(6, 2);
		assertEquals(6, info.getLastFrame());
	}
	
	@Test
	public void panelIndexesAndSizeFollowChannelSettings() {
		MergeInfo info = tenFrames();
		info.setChannelSettings(2, true, false, "c", MergeColor.RED);
		info.setChannelSettings(0, false, true, "a", MergeColor.RED);
		info.setChannelSettings(1, true, true, "b", MergeColor.RED);
		
		assertEquals(0, info.getChannel(2).IndividualIndex);
		assertEquals(1, info.getChannel(1).IndividualIndex);
		assertEquals(2, info.getMergeChannel().IndividualIndex);
		// Three 10-pixel panels and two 2-pixel separators.
		assertEquals(3 * 10 + 2 * 2, info.getWidth());
		assertEquals(8, info.getHeight());
		assertTrue(info.isMergeLabelNeeded());
		
		info.setOrientation(Orientation.VERTICAL);
		// With the separator on, its width now counts along the vertical axis.
		info.setSeparator(true, 5);
		assertEquals(10, info.getWidth());
		assertEquals(3 * 8 + 2 * 5, info.getHeight());
	}
	
	@Test
	public void timeLabelsCountFromFirstDisplayedFrame() {
		MergeInfo info = tenFrames();
		info.setTimeSettings(true, false, 90, false);
		info.setFrames(2, 5);
		// Counted from frame 0, displayed frame 1 is frame 2 + 1 = 3, and 3 * 90 = 270 s; with the
		// second flag set, counting starts at the first displayed frame, giving 90 s.
		assertEquals("4 m 30 s", info.getTimeLabel(1));
		
		info.setTimeSettings(true, true, 90, false);
		assertEquals("1 m 30 s", info.getTimeLabel(1));
	}
	
	@Test
	public void timeFormatsSplitSecondsAsDocumented() {
		// 3923 s is 1 h 5 m 23 s; MINSEC keeps all 65 minutes.
		assertEquals("1 h 5 m 23 s", TimeFormat.SINGLE_LETTER.formatTime(3923));
		assertEquals("5 min 23 sec", TimeFormat.ABBREVIATION.formatTime(323));
		assertEquals("01:05:23", TimeFormat.PERIOD.formatTime(3923));
		assertEquals("05", TimeFormat.PERIOD.formatTime(5));
		assertEquals("65:23", TimeFormat.MINSEC.formatTime(3923));
	}
	
	@Test
	public void frameIntervalIsReadInSecondsOrSet() {
		ImagePlus image = IJ.createImage("t", 8, 8, 4, 8);
		FrameIntervalInfo none = new FrameIntervalInfo(image);
		assertFalse(none.hasInfo());
		none.setInterval(5, true);
		// Without a calibrated interval, the set one gives 2 * 5 = 10 s.
		assertEquals(10, none.getTimeAtFrame(2));
		
		image.getCalibration().frameInterval = 1.5;
		// 1.5 min converts to 90 s, so frame 3 is at 270 s.
		image.getCalibration().setTimeUnit("min");
		FrameIntervalInfo minutes = new FrameIntervalInfo(image);
		assertTrue(minutes.hasInfo());
		assertEquals(270, minutes.getTimeAtFrame(3));
	}
}
