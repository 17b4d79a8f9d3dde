package org.symevio.imagej.plugins;

/**
 * An enumeration to differentiate horizontal and vertical montages.
 */
enum Orientation
{
	/**
	 * Panels placed side by side in one row; MergeInfo.getWidth grows with the panel count.
	 */
	HORIZONTAL,
	VERTICAL
}
