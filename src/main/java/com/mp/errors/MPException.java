/*
 * A checked exception whose only state is the message built from its parts and the chained cause.
 */
package com.mp.errors;

import java.util.Arrays;

/**
 * Error of an MP application. The message names the application, module and number, then the
 * params if any, e.g. "MP-PDF-1 [docx]".
 */
public class MPException extends Exception {

	public MPException(String app, String module, int number, Exception cause, Object ...params)
	{
		// Null or empty params add no suffix, so ("MP", "PDF", 3, cause) gives "MP-PDF-3".
		super(app + "-" + module + "-" + number + (params == null || params.length == 0 ? "" : " " + Arrays.toString(params)), cause);
	}

}
