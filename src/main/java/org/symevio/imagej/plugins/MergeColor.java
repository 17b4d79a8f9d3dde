package org.symevio.imagej.plugins;

import java.awt.Color;

/**
 * An enumeration of the colors a channel can take in the merged-channel panel.
 */
enum MergeColor
{
	RED(Color.RED),
	GREEN(Color.GREEN),
	BLUE(Color.BLUE),
	CYAN(Color.CYAN),
	MAGENTA(Color.MAGENTA),
	YELLOW(Color.YELLOW),
	GREY(Color.WHITE);
	
	private final Color color;
	
	private MergeColor(Color color) {
		this.color = color;
	}
	
	/**
	 * Get the color used to tint a channel in the merged-channel panel; a full-intensity pixel
	 * of the channel takes exactly this color.
	 * @return a Color instance.
	 */
	public Color getColor() { return this.color; }
}
