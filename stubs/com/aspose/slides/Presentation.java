// Stand-in for Aspose in this build: reading and rendering presentations needs the Aspose Slides
// engine.
package com.aspose.slides;

public class Presentation {

	public Presentation(String path) {
		throw new UnsupportedOperationException("Presentation import needs the Aspose Slides engine");
	}

	public void save(String path, int format, PdfOptions options) {
		throw new UnsupportedOperationException("Presentation rendering needs the Aspose Slides engine");
	}

	public void dispose() {
		// Nothing to release: this stand-in holds no engine.
	}

}
