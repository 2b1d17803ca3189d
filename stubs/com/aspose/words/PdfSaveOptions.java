// Stand-in for Aspose in this build.
package com.aspose.words;

public class PdfSaveOptions {

	private int compliance;

	public void setCompliance(int compliance) {
		this.compliance = compliance;
	}

}
