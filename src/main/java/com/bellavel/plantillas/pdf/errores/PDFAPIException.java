/*
 * An MPException for this PDF module, carrying an error number, an optional cause and message
 * parameters.
 */
package com.bellavel.plantillas.pdf.errores;

import com.mp.errors.MPException;

public class PDFAPIException extends MPException {

	
	public PDFAPIException(int number, Object ...params)
	{
		this(number, null, params);
	}
	
	/**
	 * Both constructors end here and tag the error with the MP and PDF codes; the short form
	 * passes a null cause.
	 */
	public PDFAPIException(int number, Exception cause, Object ...params)
	{
		super(PDFAPIConstants.ERRORS_APP_MP, PDFAPIConstants.ERRORS_MP_PDF, number ,cause, params);
	}
	
}
