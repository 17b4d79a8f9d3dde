package org.symevio.imagej.plugins;

/**
 * A class to store how one channel, or the merged-channel panel, is shown in a merged-channel
 * montage. MergeInfo creates and updates the instances.
 */
class ChannelInfo
{
	/** Whether the channel has a panel of its own. */
	public boolean ShowIndividualChannel;
	/** Whether the channel is included in the merged-channel panel. */
	public boolean ShowMergedChannel;
	/** Whether this entry describes the merged-channel panel. */
	public boolean IsMerge;
	/** The label written on the channel's panel; null or empty writes nothing. */
	public String Label;
	/** The color that tints the channel in the merged-channel panel. */
	public MergeColor Color;
	/** The index of the channel's panel in the montage. */
	public int IndividualIndex;
	/** The order of the channel among those included in the merged-channel panel. */
	public int MergedIndex;

	/**
	 * Construct a new ChannelInfo instance, shown in grey until another color is set.
	 * 
	 * @param info The MergeInfo instance that holds this channel.
	 */
	public ChannelInfo(MergeInfo info) {
		this.Color = MergeColor.GREY;
	}
}
