// Stand-in for Aspose in this build.
package com.aspose.cells;

public class LoadOptions {

	private final int loadFormat;

	public LoadOptions(int loadFormat) {
		this.loadFormat = loadFormat;
	}

}
