// Stand-in for Aspose in this build: reading and rendering spreadsheets needs the Aspose Cells
// engine.
package com.aspose.cells;

public class Workbook {

	public Workbook(String path, LoadOptions options) {
		throw new UnsupportedOperationException("Spreadsheet import needs the Aspose Cells engine");
	}

	public void save(String path, PdfSaveOptions options) {
		throw new UnsupportedOperationException("Spreadsheet rendering needs the Aspose Cells engine");
	}

}
