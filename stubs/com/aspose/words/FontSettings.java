// Stand-in for Aspose in this build: there is no Word renderer, so the fonts folder is only kept.
package com.aspose.words;

public class FontSettings {

	private static final FontSettings DEFAULT_INSTANCE = new FontSettings();

	private String fontsFolder;

	public static FontSettings getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * The recursive flag is ignored; Aspose uses it to also search subfolders.
	 */
	public void setFontsFolder(String fontsFolder, boolean recursive) {
		this.fontsFolder = fontsFolder;
	}

}
