// Stand-in for Aspose in this build: building Word content needs the Aspose Words engine.
package com.aspose.words;

import java.awt.image.BufferedImage;

public class DocumentBuilder {

	private PageSetup pageSetup = new PageSetup();

	/**
	 * The document is ignored in this stub, unlike Aspose, where the builder writes into it and
	 * its page setup is the current section's.
	 */
	public DocumentBuilder(Document doc) {
	}

	public PageSetup getPageSetup() {
		return pageSetup;
	}

	public void insertBreak(int breakType) {
		throw new UnsupportedOperationException("Word content needs the Aspose Words engine");
	}

	public void insertImage(BufferedImage image, int horzPos, double left, int vertPos, double top, double width,
			double height, int wrapType) {
		throw new UnsupportedOperationException("Word content needs the Aspose Words engine");
	}

}
