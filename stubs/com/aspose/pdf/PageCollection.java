// Stand-in for Aspose in this build: the pages of a Document, through PDFBox.
package com.aspose.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PageCollection {

	private PDDocument document;

	PageCollection(PDDocument document) {
		this.document = document;
	}

	public int size() {
		return document.getNumberOfPages();
	}

	/**
	 * The returned Page is not tied to the added page, unlike Aspose, whose add returns the new
	 * page.
	 */
	public Page add() {
		document.addPage(new PDPage());
		return new Page();
	}

}
