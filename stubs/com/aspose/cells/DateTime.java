// Stand-in for Aspose in this build.
package com.aspose.cells;

public class DateTime {

	/**
	 * Holds no time in this stub, unlike Aspose's getNow, which gives the current moment.
	 */
	public static DateTime getNow() {
		return new DateTime();
	}

}
