// Stand-in for Aspose in this build: no Aspose licence exists here, so every key is refused.
package com.aspose.cells;

import java.io.InputStream;

public class License {

	public void setLicense(InputStream stream) throws Exception {
		throw new Exception("Aspose license refused: this build has the Aspose stand-in only");
	}

}
