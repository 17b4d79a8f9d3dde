package org.symevio.imagej.plugins;

import ij.ImagePlus;

/**
 * A class to store the informative pieces necessary to generate an extended montage.
 * 
 * This class consolidates informations related to the extended montages: layout, size,
 * and content. It does not implement the corresponding user-interface dialog 
 * (see PanelDialog), but instead acts as the data storage required by that dialog.
 */
class PanelInfo
{
	private int nColumns, nRows, sepWidth;
	/**
	 * Per-panel slice and frame arrays; null until setPanelSize, so getFrame and getSlice need
	 * that call first.
	 */
	private int[] slices;
	private int[] frames;
	/**
	 * Highest panel index assigned so far, not a count of assigned panels.
	 */
	private int maxPanel;
	private int imageWidth, imageHeight, nSlices, nFrames;

	/**
	 * Construct a new PanelInfo instance.
	 * 
	 * @param image The image to display in the extended montage.
	 */
	public PanelInfo(ImagePlus image) {
		int[] dimensions = image.getDimensions();
		
		this.imageWidth = dimensions[0];
		this.imageHeight = dimensions[1];
		this.nSlices = dimensions[3];
		this.nFrames = dimensions[4];
		// Up to 4 frames gives one row with a column per frame (3 frames: 3x1). More frames give a
		// 4x2 grid of 8 panels.
		this.nColumns = this.nFrames < 5 ? this.nFrames : 4;
		this.nRows = this.nFrames < 5 ? 1 : 2;
		this.slices = null;
		this.frames = null;
		this.maxPanel = 0;
		this.sepWidth = 2;
	}
	
	/**
	 * The width of the image to display. That width is identical
	 * for all panels.
	 * 
	 * @return an int.
	 */
	public int getImageWidth() { return this.imageWidth; }
	
	/**
	 * The height of the image to display. That height is identical
	 * for all panels.
	 * 
	 * @return an int.
	 */
	public int getImageHeight() { return this.imageHeight; }
	
	/** 
	 * The calculated width of the extended montage, in pixels.
	 * It includes separators if any.
	 */
	public int getWidth() { return this.nColumns * this.imageWidth + (this.nColumns - 1) * this.sepWidth; }
	
	/**
	 * The calculated height of the extended montage, in pixels.
	 * It includes separators if any.
	 */
	public int getHeight() { return this.nRows * this.imageHeight + (this.nRows - 1) * this.sepWidth; }
	
	/**
	 * The number of columns in the extended montage.
	 */
	public int getColumns() { return this.nColumns; }
	
	/**
	 * The number of rows in the extended montage.
	 */
	public int getRows() { return this.nRows; }
	
	/**
	 * The number of frames in the source image.
	 * It is a constant dependent on the source image.
	 */
	public int getFrames() { return this.nFrames; }
	
	/**
	 * The number of slices in the source image.
	 * It is a constant dependent on the source image.
	 */
	public int getSlices() { return this.nSlices; }
	
	/**
	 * The number of panels to display in the extended montage, that is,
	 * the highest assigned panel index plus one.
	 */
	public int getPanels() { return this.maxPanel + 1; }
	
	/**
	 * Get the X offset in the montage, from the top left, of a
	 * given panel.
	 * 
	 * @param i The panel index.
	 * @return an int.
	 */
	public int getXOffset(int i) { return (i % this.nColumns) * (this.imageWidth + this.sepWidth); }
	
	/**
	 * Get the Y offset in the montage, from the top left, of a
	 * given panel.
	 * 
	 * @param i The panel index.
	 * @return an int.
	 */
	public int getYOffset(int i) { return (i / this.nColumns) * (this.imageHeight + this.sepWidth); }
	
	/**
	 * Get the frame for a given panel.
	 * 
	 * @param i The panel index.
	 * @return the frame index.
	 */
	public int getFrame(int i) { return this.frames[i]; }
	
	/**
	 * Get the slice for a given panel.
	 * 
	 * @param i The panel index.
	 * @return the slice index.
	 */
	public int getSlice(int i) { return this.slices[i]; }
	
	/**
	 * Check whether the extended panel is configured to have 
	 * separators or not.
	 * 
	 * @return a boolean.
	 */
	public boolean hasSeparator() { return this.sepWidth > 0; }
	
	/**
	 * Get the width in pixel of the separators in the extended
	 * montage.
	 * 
	 * @return an int.
	 */
	public int getSeparatorWidth() { return this.sepWidth; }
	
	/**
	 * Return a human-readable representation of the panel 
	 * specification (the frames, or the slices of a single-frame image,
	 * that should be displayed in the panels). If no panels have been set yet, it lists up to the
	 * first nine frames.
	 * 
	 * @return a String.
	 */
	public String getPanelSpec() {
		StringBuilder sb = new StringBuilder("");
		
		if( this.frames == null ) {
			// With no panels set, the spec lists 1-based frame numbers, at most nine; for example,
			// 12 frames give "1 2 3 4 5 6 7 8 9".
			for( int i = 0 ; i < 9 && i < this.nFrames ; i++ ) {
				if( i > 0 ) {
					sb.append(' ');
				}
				
				sb.append(i + 1);
			}
		} else {
			for( int i = 0 ; i < this.frames.length ; i++ ) {
				if( i > 0 ) {
					sb.append(' ');
				}
				
				// The array length is columns*rows, so entries never assigned print as 0. Assigned
				// values are 1-based and print as-is: slices for a single-frame image, as
				// setPanel(int, int) reads them, frames otherwise.
				sb.append(this.nFrames == 1 ? this.slices[i] : this.frames[i]);
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Set the extended montage size, that is, the number of 
	 * columns and rows.
	 * 
	 * @param columns The number of columns.
	 * @param rows The number of rows.
	 */
	public void setPanelSize(int columns, int rows) {
		this.nColumns = columns;
		this.nRows = rows;
		// Reallocating drops every previous assignment, so panels must be set again after
		// resizing.
		this.frames = new int[this.nColumns * this.nRows];
		this.slices = new int[this.nColumns * this.nRows];
		this.maxPanel = 0;
	}
	
	/**
	 * Set which slice and frame should be displayed in a given panel.
	 * 
	 * @param i The panel index.
	 * @param slice The slice index.
	 * @param frame The frame index.
	 */
	public void setPanel(int i, int slice, int frame) {
		// The bound is the grid size, not the frame count.
		int nPanels = this.nColumns * this.nRows;
		
		if( i < 0 || i >= nPanels ) {
			throw new IllegalArgumentException(String.format("Panel index (%d) out of bounds (0; %d)", i, nPanels-1));
		}
		
		// Slice and frame numbers are 1-based, unlike the 0-based panel index.
		if( slice < 1 || slice > this.nSlices ) {
			throw new IllegalArgumentException(String.format("Slice index (%d) out of bounds (1, %d)", slice, this.nSlices));
		}
		
		if( frame < 1 || frame > this.nFrames ) {
			throw new IllegalArgumentException(String.format("Frame index (%d) out of bounds (1, %d)", frame, this.nFrames));
		}
		
		this.slices[i] = slice;
		this.frames[i] = frame;
		
		// Gaps count too: setting only panel 5 makes getPanels return 6.
		if( i > this.maxPanel ) {
			this.maxPanel = i;
		}
	}
	
	/**
	 * Set what should be displayed in a given panel. If the source image has
	 * only one frame, the value is a slice index; otherwise it is a frame index,
	 * and the first slice is used.
	 * 
	 * @param i The panel index.
	 * @param frameOrSlice The frame index, or the slice index for single-frame images.
	 */
	public void setPanel(int i, int frameOrSlice) {
		// For a single-frame image the numbers select Z slices instead of frames.
		if( this.nFrames == 1 ) {
			this.setPanel(i, frameOrSlice, 1);
		} else {
			this.setPanel(i, 1, frameOrSlice);
		}
	}

	/**
	 * Set the configuration for all panels in the montage, from a space-separated 
	 * list of indexes, assigned to panels in order.
	 * 
	 * @param spec The specification, as a string.
	 */
	public void setPanels(String spec) {
		// Splits on single spaces. A non-numeric item makes Integer.decode throw
		// NumberFormatException, and an item past the grid makes setPanel throw. Items before the
		// failing one stay applied.
		String[] items = spec.split(" ");
		
		for( int i = 0 ; i < items.length ; i++ ) {
			this.setPanel(i, Integer.decode(items[i]));
		}
	}

	/**
	 * Configure separators between panels.
	 * 
	 * @param enabled Whether the montage should have separators between panels (true) or not (false).
	 * @param width If separators are enabled, the width of those separators, in pixels.
	 */
	public void setSeparator(boolean enabled, int width) {
		if( !enabled ) {
			this.sepWidth = 0;
		} else {
			this.sepWidth = width;
		}
	}
}
