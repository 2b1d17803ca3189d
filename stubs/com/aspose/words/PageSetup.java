// Stand-in for Aspose in this build.
package com.aspose.words;

public class PageSetup {

	/**
	 * Sizes start at 0 here, whereas Aspose takes them from the section's page setup.
	 */
	private double pageWidth;
	private double pageHeight;

	public double getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(double pageWidth) {
		this.pageWidth = pageWidth;
	}

	public double getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(double pageHeight) {
		this.pageHeight = pageHeight;
	}

}
