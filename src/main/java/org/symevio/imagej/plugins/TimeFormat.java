package org.symevio.imagej.plugins;

/**
 * An enumeration of the supported time formats.
 */
enum TimeFormat
{
	/** Example: 1 h 5 m 23 s */
	SINGLE_LETTER,
	/** Example: 1 h 5 min 23 sec */
	ABBREVIATION,
	/** Example: 01:05:23 */
	PERIOD,
	/** Example: 65:23 (total minutes and seconds) */
	MINSEC;
	
	/**
	 * Format the specified time according to the selected format.
	 * 
	 * @param time The time to format, as an amount of seconds.
	 * @return a String.
	 */
	public String formatTime(int time) {
		String t = "";
		// Worked example: 3923 s gives 1 h, 5 m, 23 s, and hminutes is 65.
		int hours = time / 3600;
		int minutes = (time - hours * 3600) / 60;
		int seconds = time - hours * 3600 - minutes * 60;
		int hminutes = time / 60;
		
		switch( this ) {
		case SINGLE_LETTER:
			// Leading zero units are omitted, so 23 s prints as "23 s".
			if( hours > 0 ) {
				t = String.format("%d h %d m %d s", hours, minutes, seconds);
			} else if( minutes > 0 ) {
				t = String.format("%d m %d s", minutes, seconds);
			} else {
				t = String.format("%d s", seconds);
			}
			break;
			
		case ABBREVIATION:
			if( hours > 0 ) {
				t = String.format("%d h %d min %d sec", hours, minutes, seconds);
			} else if( minutes > 0 ) {
				t = String.format("%d min %d sec", minutes, seconds);
			} else {
				t = String.format("%d sec", seconds);
			}
			break;
			
		case PERIOD:
			if( hours > 0 ) {
				// %02d only pads; hours are not capped at two digits.
				t = String.format("%02d:%02d:%02d", hours, minutes, seconds);
			} else if( minutes > 0 ) {
				t = String.format("%02d:%02d", minutes, seconds);
			} else {
				t = String.format("%02d", seconds);
			}
			break;
			
		case MINSEC:
			// Total minutes are not split into hours; 3923 s prints as "65:23".
			t = String.format("%02d:%02d", hminutes, seconds);
			break;
		}
		
		return t;
	}
}
