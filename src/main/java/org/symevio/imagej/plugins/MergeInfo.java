package org.symevio.imagej.plugins;

import ij.ImagePlus;

import java.awt.Font;

/**
 * A class to store various pieces of information used in the generation of a merged-channel
 * montage.
 * 
 * This class consolidates the diverse parameters that can be used to customize the merged-channel
 * montage. It also performs some derived calculations, such as the size of the final merged-channel
 * image.
 */
class MergeInfo
{
	/**
	 * Holds one entry per source channel plus one extra entry at index nChannels, which describes
	 * the merged-channel panel.
	 */
	private ChannelInfo[] channels;
	private Orientation orientation;
	/**
	 * Counts of channels shown as individual panels and channels included in the merge. Both start
	 * at zero and grow only in setChannelSettings.
	 */
	private int nDisplayedChannels, nMergedChannels;
	private int firstFrame, lastFrame, labeledFrame;
	private int sepWidth;
	public boolean showTimeLabels;
	private boolean offsetTimeFromFirstFrame;
	private FrameIntervalInfo frameInterval;
	private Font labelFont;
	private TimeFormat timeFormat;
	private boolean copyOverlayOnce;
	private int imageWidth, imageHeight;
	private int nChannels, nFrames, nSlices;
	
	public static int MIN_LABEL_SIZE = 8;
	public static int MAX_LABEL_SIZE = 24;

	/**
	 * Construct a new MergeInfo instance.
	 * 
	 * @param image The source image for the merged-channel montage.
	 */
	public MergeInfo(ImagePlus image) {
		// ImagePlus.getDimensions returns width, height, channels, slices, frames, in that order.
		int[] dimensions = image.getDimensions();

		this.orientation = Orientation.HORIZONTAL;
		this.imageWidth = dimensions[0];
		this.imageHeight = dimensions[1];
		this.nChannels = dimensions[2];
		this.nSlices = dimensions[3];
		this.nFrames = dimensions[4];
		this.firstFrame = 0;
		// Frame indexes are 0-based and the range is inclusive, so by default every frame is
		// displayed.
		this.lastFrame = this.nFrames - 1;
		// The value -1 means "label every frame"; labelAllFrames relies on it.
		this.labeledFrame = -1;
		this.sepWidth = 2;
		this.offsetTimeFromFirstFrame = false;
		this.timeFormat = TimeFormat.SINGLE_LETTER;
		// The extra slot holds the merged-channel entry.
		this.channels = new ChannelInfo[this.nChannels + 1];
		this.nDisplayedChannels = 0;
		this.nMergedChannels = 0;
		
		for( int i = 0 ; i < this.nChannels ; i++ ) {
			this.channels[i] = new ChannelInfo(this);
			// Every channel defaults to being shown both alone and in the merge. The panel
			// counters stay at zero until setChannelSettings is called.
			this.channels[i].ShowIndividualChannel = true;
			this.channels[i].ShowMergedChannel = true;
			this.channels[i].IsMerge = false;
		}

		// The merge entry is reachable only through getMergeChannel, because getChannel rejects
		// index nChannels.
		this.channels[this.nChannels] = new ChannelInfo(this);
		this.channels[this.nChannels].Label = "Merge";
		this.channels[this.nChannels].IsMerge = true;
		
		this.frameInterval = new FrameIntervalInfo(image);
		this.labelFont = null;
		this.copyOverlayOnce = false;
	}
	
	/**
	 * Get the width of the source image, in pixels.
	 * @return an int value.
	 */
	public int getImageWidth() { return this.imageWidth; }
	
	/**
	 * Get the height of the source image, in pixels.
	 * @return an int value.
	 */
	public int getImageHeight() { return this.imageHeight; }
	
	/**
	 * Get the number of channels present in the source image.
	 * @return an int value.
	 */
	public int getChannels() { return this.nChannels; }

	/**
	 * Get the number of Z slices present in the source image.
	 * @return an int value.
	 */
	public int getSlices() { return this.nSlices; }
	
	/**
	 * Get the number of frames that will be displayed in the montage.
	 * @return an int value.
	 */
	public int getFrames() { return this.lastFrame - this.firstFrame + 1; }
	
	/**
	 * Determine if the montage should have a separator between panels.
	 * @return a boolean.
	 */
	public boolean hasSeparator() { return this.sepWidth > 0; }
	
	/**
	 * Get the width of the separator between montage panels, in pixels.
	 * @return an int value.
	 */
	public int getSeparatorWidth() { return this.sepWidth; }
	
	/**
	 * Get the information about the interval between source image frames, if available.
	 * @return a FrameIntervalInfo instance.
	 */
	public FrameIntervalInfo getFrameIntervalInfo() { return this.frameInterval; }
	
	/**
	 * Get the information about a specified channel in the source image.
	 * @param channel The channel index ([0, getChannels() - 1]).
	 * @return a ChannelInfo instance.
	 */
	public ChannelInfo getChannel(int channel) {
		// Index nChannels is excluded so callers cannot reach the merge entry here.
		if( channel >= 0 && channel < this.nChannels ) {
			return this.channels[channel];
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Get the information about the merged-channel panel in the montage.
	 * @return a ChannelInfo instance.
	 */
	public ChannelInfo getMergeChannel() { return this.channels[this.nChannels]; }
	
	/**
	 * Determine if the montage is vertical (that is, there is only one column).
	 * @return a boolean.
	 */
	public boolean isVertical() { return this.orientation == Orientation.VERTICAL; }
	
	/**
	 * Get the frame index of the first frame to display in the montage.
	 * @return an int value.
	 */
	public int getFirstFrame() { return this.firstFrame; }
	
	/**
	 * Get the frame index of the last frame to display in the montage.
	 * @return an int value.
	 */
	public int getLastFrame() { return this.lastFrame; }
	
	/**
	 * Get the index of the frame where to display the time label.
	 * @return an int value. If -1, the time label is displayed for all frames.
	 */
	public int getLabeledFrame() { return this.labeledFrame; }
	
	/**
	 * Determine if the time label should be displayed for all frames.
	 * @return a boolean.
	 */
	public boolean labelAllFrames() { return this.labeledFrame == -1; }
	
	/**
	 * Determine if the montage should have time labels.
	 * @return a boolean.
	 */
	public boolean hasTimeLabels() {
		// When only one frame is displayed there are no time labels, even if showTimeLabels is
		// set.
		return this.lastFrame > this.firstFrame && this.showTimeLabels;
	}
	
	/**
	 * Determine if the time for the first frame should be used as the zero point
	 * when generating time labels.
	 * @return a boolean.
	 */
	public boolean isTimeOffsetFromFirstFrame() { return this.offsetTimeFromFirstFrame; }
	
	/**
	 * Get a time label for the specified frame.
	 * @param frame The frame index ([0, getFrames() - 1], with zero being the first actual frame).
	 * @return a String.
	 */
	public String getTimeLabel(int frame) {
		if( frame < 0 || frame >= this.nFrames) {
			throw new IllegalArgumentException();
		}
		
		// The frame argument is relative to firstFrame. For example, with firstFrame 3, frame 0
		// reads the time of source frame 3.
		int timespan = this.frameInterval.getTimeAtFrame(frame + this.firstFrame);
		
		// The offset is subtracted only when firstFrame is not 0.
		if( this.offsetTimeFromFirstFrame && this.firstFrame != 0 ) {
			int offset = this.frameInterval.getTimeAtFrame(this.firstFrame);
			timespan = timespan - offset;
		}
		
		return this.timeFormat.formatTime(timespan);
	}
	
	/**
	 * Determine if the overlay should be copied only once.
	 * @return a boolean.
	 */
	public boolean getCopyOverlayOnce() { return this.copyOverlayOnce; }
	
	/**
	 * Get the width of the montage.
	 * @return an int value.
	 */
	public int getWidth() {
		if( this.isVertical() ) {
			return this.imageWidth;
		} else {
			// For example, 3 panels of width 100 with a 2 px separator give 3*100 + 2*2 = 304.
			return this.imageWidth * this.getPanelCount() +
					(this.getPanelCount() - 1) * this.sepWidth;
		}
	}
	
	/**
	 * Get the height of the montage.
	 * @return an int value.
	 */
	public int getHeight() {
		if( this.isVertical() ) {
			// Same sum as the horizontal width, applied along the height.
			return this.imageHeight * this.getPanelCount() +
					(this.getPanelCount() - 1) * this.sepWidth;
		} else {
			return this.imageHeight;
		}
	}
	
	/**
	 * Determine if the montage should have a merged-channel panel.
	 * @return a boolean.
	 */
	public boolean hasMergePanel() { return this.nMergedChannels > 0; }
	
	/**
	 * Determine is the montage should have individual channel panels.
	 * @return a boolean.
	 */
	public boolean hasIndividualPanels() { return this.nDisplayedChannels > 0; }
	
	/**
	 * Determine if there can be an ambiguity between individual channel and 
	 * merged-channel panels, that would require labelling the latter.
	 * @return a boolean.
	 */
	public boolean isMergeLabelNeeded() {
		for( int i = 0 ; i < this.nChannels ; i++ ) {
			// Ambiguity arises as soon as one channel appears both in its own panel and in the
			// merge.
			if( this.channels[i].ShowIndividualChannel && this.channels[i].ShowMergedChannel) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Get the total number of panels in the montage (the number of individual
	 * channel panels, plus the merged-channel panel if any).
	 * @return an int value.
	 */
	public int getPanelCount() {
		// The merge adds one panel, however many channels it combines.
		int n = this.nDisplayedChannels;
		if( this.hasMergePanel() ) {
			n++;
		}
		
		return n;
	}
	
	/**
	 * Get the font to use for channels labels and time labels.
	 * @return a Font instance.
	 */
	public Font getLabelFont() {
		// If setLabelFont was never called, a 12 pt bold SansSerif font is created on first use
		// and kept.
		if( this.labelFont == null ) {
			this.labelFont = new Font("SansSerif", Font.BOLD, 12);
		}
		
		return this.labelFont;
	}
	
	/**
	 * Enable or disable channel panels for the specified channel.
	 * 
	 * @param channel The channel index ([0, getChannels() - 1]).
	 * @param showIndividual Whether to display a panel for the channel.
	 * @param showMerge Whether to display the channel in the merged-channel panel.
	 * @param label The channel label to display.
	 * @param color The color to use to display the channel in the merged-channel 
	 *    panel (only relevant if the channel is displayed in the merged-channel
	 *    panel).
	 */
	public void setChannelSettings(int channel, boolean showIndividual, boolean showMerge, 
			                       String label, MergeColor color)
	{
		if( channel < 0 || channel >= this.nChannels ) {
			throw new IllegalArgumentException();
		}
		
		this.channels[channel].ShowIndividualChannel = showIndividual;
		this.channels[channel].ShowMergedChannel = showMerge;
		this.channels[channel].Label = label;
		this.channels[channel].Color = color;
		
		if( showIndividual ) {
			// Indexes are handed out in call order (0, 1, ...), so the order of calls sets the
			// panel order.
			this.channels[channel].IndividualIndex = this.nDisplayedChannels++;
		}
		
		if( showMerge ) {
			this.channels[channel].MergedIndex = this.nMergedChannels++;
		}
		
		// Refreshed on every call, so the merge panel's index always follows the last individual
		// panel assigned so far.
		this.channels[this.nChannels].IndividualIndex = this.nDisplayedChannels;
	}
	
	/**
	 * Configure the time labels.
	 * 
	 * @param enable Whether the montage should have time labels.
	 * @param offset Whether the time for the first frame should be used as the zero point
	 *    when generating time labels.
	 * @param frameInterval The time interval between frames, in seconds.
	 * @param explicitOverride Whether to override time interval information retrieved
	 *    from image metadata, or not.
	 */
	public void setTimeSettings(boolean enable, boolean offset, int frameInterval, boolean explicitOverride) {
		this.showTimeLabels = enable;
		this.offsetTimeFromFirstFrame = offset;
		
		// The interval from image metadata is kept unless it is absent or explicitOverride is set.
		if( !this.frameInterval.hasInfo() || explicitOverride ) {
			this.frameInterval.setInterval(frameInterval, explicitOverride);
		}
	}
	
	/**
	 * Get the format of the time labels.
	 * @return a member of the TimeFormat enumeration.
	 */
	public TimeFormat getTimeFormat() { return this.timeFormat; }
	
	/**
	 * Set the format of the time labels.
	 * @param format A member of the TimeFormat enumeration.
	 */
	public void setTimeFormat(TimeFormat format) { this.timeFormat = format; }
	
	/**
	 * Set the first and last frame to display on the montage.
	 * @param firstFrame The frame index of the first frame to display
	 *    ([0, getFrames() - 1], with zero (the default) being the first actual frame).
	 * @param lastFrame The frame index of the last frame to display
	 *    ([0, getFrames() - 1], with getFrames() - 1 (the default) being the last actual frame).
	 */
	public void setFrames(int firstFrame, int lastFrame) {
		// Both bounds are clamped instead of rejected. For example, with 10 frames, (12, 5) gives
		// firstFrame 9 and lastFrame 9.
		if( firstFrame < 0 ) {
			this.firstFrame = 0;
		} else if( firstFrame >= this.nFrames ) {
			this.firstFrame = this.nFrames - 1;
		} else {
			this.firstFrame = firstFrame;
		}
		
		if( lastFrame >= this.nFrames ) {
			this.lastFrame = this.nFrames - 1;
		} else if( lastFrame < this.firstFrame ) {
			this.lastFrame = this.firstFrame;
		} else {
			this.lastFrame = lastFrame;
		}
	}
	
	/**
	 * Configure displays of the time labels on the montage.
	 * @param allFrames Whether to display time label for all frames (true, the default) or
	 *    only display it for the specified frame (false).
	 * @param frame The specific frame to label (ignored if allFrames is true).
	 */
	public void setLabelSettings(boolean allFrames, int frame) {
		if( allFrames ) {
			this.labeledFrame = -1;
		} else {
			// The check is against the source frame count, not the displayed range.
			if( frame < 0 || frame >= this.nFrames) {
				throw new IllegalArgumentException();
			}
			
			this.labeledFrame = frame;
		}
	}
	
	/**
	 * Set whether the montage should be vertical (that is, there is only one column) 
	 * or not.
	 * @param o An Orientation value.
	 */
	public void setOrientation(Orientation o) {
		this.orientation = o;
	}
	
	/**
	 * Configure the separators between montage panels.
	 * @param enabled Whether the montage should have separators between panels (true)
	 *    or not (false).
	 * @param width If separators are enabled, the width of those separators, in pixels.
	 */
	public void setSeparator(boolean enabled, int width) {
		if( !enabled ) {
			this.sepWidth = 0;
		} else {
			// The width is stored as given; a disabled separator is represented as width 0.
			this.sepWidth = width;
		}
	}
	
	/**
	 * Set the font size for the channel labels and time labels.
	 * @param size The font size.
	 */
	public void setLabelFont(int size) {
		// The size is clamped to [MIN_LABEL_SIZE, MAX_LABEL_SIZE]; for example, 30 becomes 24 and
		// 4 becomes 8.
		if( size < MIN_LABEL_SIZE ) {
			size = MIN_LABEL_SIZE;
		} else if( size > MAX_LABEL_SIZE ) {
			size = MAX_LABEL_SIZE;
		}
		
		this.labelFont = new Font("SansSerif", Font.BOLD, size);
	}
	
	/**
	 * Set whether the overlay should be copied only once.
	 * @param b A boolean.
	 */
	public void setCopyOverlayOnce(boolean b) {
		this.copyOverlayOnce = b;
	}
}
