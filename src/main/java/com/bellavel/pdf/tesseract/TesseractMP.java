package com.bellavel.pdf.tesseract;

import net.sourceforge.tess4j.Tesseract;

/**
 * The Tesseract engine as PDFManager uses it; the members it calls are Tess4J's own.
 */
public class TesseractMP extends Tesseract {

}
