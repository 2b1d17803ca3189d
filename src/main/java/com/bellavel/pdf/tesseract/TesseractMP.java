/*
 * Starts the Tess4J engine as usual, then reads back the languages it loaded. An empty list means
 * no language data was found, so the native handle is freed and start-up fails.
 */
package com.bellavel.pdf.tesseract;

import net.sourceforge.tess4j.Tesseract;

/**
 * The Tesseract engine as PDFManager uses it; the members it calls are Tess4J's own.
 */
public class TesseractMP extends Tesseract {

	/**
	 * Tess4J ignores whether the engine loaded its language data, and recognising without it
	 * crashes the JVM, so a failed start is thrown instead.
	 */
	@Override
	protected void init() {
		super.init();
		if (getAPI().TessBaseAPIGetInitLanguagesAsString(getHandle()).isEmpty()) {
			dispose();
			throw new IllegalStateException("Tesseract could not load its language data");
		}
	}

}
