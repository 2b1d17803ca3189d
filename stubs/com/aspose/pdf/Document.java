// Stand-in for Aspose in this build: the PDF work is handed to PDFBox. HTML import and PDF/A
// conversion need the Aspose PDF engine and are not rebuilt.
package com.aspose.pdf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.util.Matrix;

public class Document {

	/** Returns the hOCR of a page image, or null when the page gets no text. */
	public interface CallBackGetHocr {
		String invoke(BufferedImage img);
	}

	private static final float OCR_DPI = 300;
	private static final Pattern HOCR_WORD = Pattern.compile(
			"<span[^>]*class=['\"]ocrx_word['\"][^>]*title=['\"]bbox (\\d+) (\\d+) (\\d+) (\\d+)[^>]*>(.*?)</span>", Pattern.DOTALL);

	private PDDocument document;

	public Document() {
		this.document = new PDDocument();
	}

	public Document(String path) throws IOException {
		this.document = PDDocument.load(new File(path));
	}

	public Document(String path, HtmlLoadOptions options) {
		throw new UnsupportedOperationException("HTML import needs the Aspose PDF engine");
	}

	/**
	 * Each call wraps the PDFBox document anew, and the collection offers only size and add, with
	 * no indexed page access as in Aspose.
	 */
	public PageCollection getPages() {
		return new PageCollection(document);
	}

	public void save(String path) throws IOException {
		document.save(path);
	}

	public void save(OutputStream stream) {
		try {
			document.save(stream);
		} catch (IOException exc) {
			throw new UncheckedIOException(exc);
		}
	}

	public boolean convert(OutputStream log, int format, int action) {
		throw new UnsupportedOperationException("PDF/A conversion needs the Aspose PDF engine");
	}

	/**
	 * Renders each page, hands the image to the callback and writes the words of the hOCR it
	 * returns as invisible text at their boxes, so the page looks the same but can be searched.
	 */
	public void convert(CallBackGetHocr callback) throws IOException {
		PDFRenderer renderer = new PDFRenderer(document);
		PDFont font = PDType1Font.HELVETICA;

		for (int i = 0; i < document.getNumberOfPages(); i++) {
			BufferedImage img = renderer.renderImageWithDPI(i, OCR_DPI);
			String hocr = callback.invoke(img);
			if (hocr == null) {
				continue;
			}

			PDPage page = document.getPage(i);
			PDRectangle box = page.getCropBox();
			float sx = box.getWidth() / img.getWidth();
			float sy = box.getHeight() / img.getHeight();

			try (PDPageContentStream cs = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
				cs.beginText();
				cs.setRenderingMode(RenderingMode.NEITHER);
				Matcher m = HOCR_WORD.matcher(hocr);
				while (m.find()) {
					String word = decode(m.group(5).replaceAll("<[^>]*>", "")).trim();
					float x0 = Integer.parseInt(m.group(1)) * sx;
					float y1 = Integer.parseInt(m.group(4)) * sy;
					float width = (Integer.parseInt(m.group(3)) - Integer.parseInt(m.group(1))) * sx;
					float height = y1 - Integer.parseInt(m.group(2)) * sy;
					float textWidth;
					try {
						textWidth = font.getStringWidth(word) / 1000 * height;
					} catch (IllegalArgumentException exc) {
						// The font cannot show this word: it is left out.
						continue;
					}
					if (textWidth <= 0 || height <= 0) {
						continue;
					}
					cs.setFont(font, height);
					cs.setTextMatrix(new Matrix(width / textWidth, 0, 0, 1, box.getLowerLeftX() + x0, box.getUpperRightY() - y1));
					cs.showText(word);
				}
				cs.endText();
			}
		}
	}

	public void close() {
		try {
			document.close();
		} catch (IOException exc) {
			throw new UncheckedIOException(exc);
		}
	}

	private static String decode(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

}
