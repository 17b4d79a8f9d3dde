package org.symevio.imagej.plugins;

import ij.ImagePlus;
import ij.measure.Calibration;

/**
 * A class to store the time interval between the frames of an image, taken from its
 * calibration or set by the user.
 */
class FrameIntervalInfo
{
	private boolean hasInfo;
	/** The interval between frames, in seconds. */
	private double interval;

	/**
	 * Construct a new FrameIntervalInfo instance.
	 * 
	 * @param image The image whose calibration gives the frame interval, if any.
	 */
	public FrameIntervalInfo(ImagePlus image) {
		Calibration cal = image.getCalibration();
		this.hasInfo = cal.frameInterval > 0;
		this.interval = this.hasInfo ? cal.frameInterval : 0;
		
		// The time unit defaults to seconds; minutes and hours are converted.
		String unit = cal.getTimeUnit().toLowerCase();
		if( unit.startsWith("min") ) {
			this.interval *= 60;
		} else if( unit.startsWith("h") ) {
			this.interval *= 3600;
		}
	}
	
	/**
	 * Determine if the image carries a frame interval.
	 * @return a boolean.
	 */
	public boolean hasInfo() { return this.hasInfo; }
	
	/**
	 * Get the time of a frame.
	 * @param frame The frame index (0-based).
	 * @return the time, in whole seconds.
	 */
	public int getTimeAtFrame(int frame) { return (int) Math.round(frame * this.interval); }
	
	/**
	 * Set the interval between frames.
	 * @param seconds The interval, in seconds.
	 * @param explicitOverride Whether the interval replaces the one the image carries.
	 */
	public void setInterval(int seconds, boolean explicitOverride) {
		this.interval = seconds;
	}
}
