// Stand-in for Aspose in this build.
package com.aspose.cells;

public class DateTime {

	private final long millis;

	private DateTime(long millis) {
		this.millis = millis;
	}

	public static DateTime getNow() {
		return new DateTime(System.currentTimeMillis());
	}

}
