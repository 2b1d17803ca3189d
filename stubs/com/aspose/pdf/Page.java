// Stand-in for Aspose in this build: laying out paragraphs needs the Aspose PDF engine.
package com.aspose.pdf;

import java.util.List;

public class Page {

	public List<TextFragment> getParagraphs() {
		throw new UnsupportedOperationException("Paragraph layout needs the Aspose PDF engine");
	}

}
