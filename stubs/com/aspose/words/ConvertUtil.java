// Stand-in for Aspose in this build.
package com.aspose.words;

public class ConvertUtil {

	/** Converts pixels at 96 dpi to points. */
	public static double pixelToPoint(double pixels) {
		return pixels * 72 / 96;
	}

}
