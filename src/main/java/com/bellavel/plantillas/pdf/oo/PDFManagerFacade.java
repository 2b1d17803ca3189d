/*
 * Declares what callers use to load a file, read or count the pages of the resulting PDF, convert
 * it further, configure fonts and OCR, and release it.
 */
package com.bellavel.plantillas.pdf.oo;

public interface PDFManagerFacade {
	void load(byte[] file, String extension) throws Exception;

	void load(String srcPath, String extension, String dstPath) throws Exception;

	byte[] getFile();

	void convertToPDFA() throws Exception;

	int getNumPages();

	String getFontsFolder();

	void setFontsFolder(String fontsFolder);

	boolean validarExtension(String ext);

	String getTessInstallPath();

	void setTessInstallPath(String tessInstallPath);

	void convertToSearchablePDF() throws Exception;

	void close();

}
