/*
 * Holds the two code strings PDFAPIException passes to every MPException it builds.
 */
package com.bellavel.plantillas.pdf.errores;

public class PDFAPIConstants {
	public static final String ERRORS_APP_MP = "MP";
	public static final String ERRORS_MP_PDF = "PDF";
	
	
	
}
