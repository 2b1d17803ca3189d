// Stand-in for Aspose in this build.
package com.aspose.cells;

public class PdfSaveOptions {

	private DateTime createdTime;
	private int compliance;

	public void setCreatedTime(DateTime createdTime) {
		this.createdTime = createdTime;
	}

	public void setCompliance(int compliance) {
		this.compliance = compliance;
	}

}
