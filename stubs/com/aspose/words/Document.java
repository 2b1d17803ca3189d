// Stand-in for Aspose in this build: reading and rendering Word documents needs the Aspose Words
// engine.
package com.aspose.words;

public class Document {

	/**
	 * Holds no content in this stub, unlike Aspose, whose constructor creates a blank document.
	 */
	public Document() {
	}

	public Document(String path) {
		throw new UnsupportedOperationException("Word import needs the Aspose Words engine");
	}

	public void save(String path, PdfSaveOptions options) {
		throw new UnsupportedOperationException("Word rendering needs the Aspose Words engine");
	}

}
