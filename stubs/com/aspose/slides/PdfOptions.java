// Stand-in for Aspose in this build.
package com.aspose.slides;

public class PdfOptions {

	private int compliance;

	public void setCompliance(int compliance) {
		this.compliance = compliance;
	}

}
