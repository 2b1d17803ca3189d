/*
 * Drives PDFManager through loading, format conversion, OCR and its error codes. Input PDFs are
 * built in memory with PDFBox through pdf(), and results are read back through text(). Each test
 * uses the manager field, and @After closes it. The OCR test needs Tesseract language data at
 * TESS_INSTALL_PATH.
 */
package com.bellavel.plantillas.pdf.oo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;

import com.bellavel.plantillas.pdf.errores.PDFAPIException;

public class PDFManagerTest {

	/**
	 * Folder holding Tesseract language data; without it the scanned-page test cannot find its
	 * words.
	 */
	private static final String TESS_INSTALL_PATH = "/usr/share/tesseract-ocr/5";

	/**
	 * JUnit 4 makes a new test instance for each method, so no test sees another's manager.
	 */
	private PDFManager manager = new PDFManager();

	@After
	public void close() {
		manager.close();
	}

	@Test
	public void loadsPdfFromBytesAndPath() throws Exception {
		byte[] pdf = pdf(2, null);
		manager.load(pdf, "pdf");
		assertEquals(2, manager.getNumPages());
		try (PDDocument doc = PDDocument.load(manager.getFile())) {
			assertEquals(2, doc.getNumberOfPages());
		}

		File src = File.createTempFile("src", ".pdf");
		File dst = File.createTempFile("dst", ".pdf");
		Files.write(src.toPath(), pdf);
		// The path form of load writes its result to the destination path, which is then read
		// back.
		manager.load(src.getPath(), "pdf", dst.getPath());
		try (PDDocument doc = PDDocument.load(dst)) {
			assertEquals(2, doc.getNumberOfPages());
		}
		src.delete();
		dst.delete();
	}

	@Test
	public void withoutLicenceConversionsEndInError1() throws Exception {
		// Error 1 carries the requested format as its param. A PDF/A conversion after a plain PDF
		// load gives it too, with "pdf".
		assertEquals("MP-PDF-1 [docx]", assertThrows(PDFAPIException.class, () -> manager.load(new byte[] { 1 }, "docx")).getMessage());

		manager.load(pdf(1, null), "pdf");
		assertEquals("MP-PDF-1 [pdf]", assertThrows(PDFAPIException.class, manager::convertToPDFA).getMessage());
	}

	@Test
	public void notAPdfLoadedAsPdfEndsInError3() {
		// Bytes that are not a PDF give error 3, with no params in the message.
		assertEquals("MP-PDF-3", assertThrows(PDFAPIException.class, () -> manager.load("no es un PDF".getBytes(), "pdf")).getMessage());
	}

	@Test
	public void scannedPdfBecomesSearchable() throws Exception {
		// Drawn over 612 by 144 points, this 1700 by 400 image lands at 200 pixels per inch, so
		// the 90 px font is about 32 points tall on the page.
		BufferedImage img = new BufferedImage(1700, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 90));
		g.drawString("Factura del cliente", 100, 240);
		g.dispose();
		byte[] scanned = pdf(1, img);
		// The words exist only as pixels, so before OCR no text can be extracted.
		assertEquals("", text(scanned));

		manager.load(scanned, "pdf");
		manager.setTessInstallPath(TESS_INSTALL_PATH);
		manager.convertToSearchablePDF();

		String text = text(manager.getFile());
		// The extracted text is the failure message, showing what OCR read.
		assertTrue(text, text.contains("Factura") && text.contains("cliente"));
		assertEquals(1, manager.getNumPages());
	}

	@Test
	public void searchableNeedsTessPathAndNoText() throws Exception {
		manager.load(pdf(1, null), "pdf");
		// Without a Tesseract path, OCR gives error 2.
		assertEquals("MP-PDF-2", assertThrows(PDFAPIException.class, manager::convertToSearchablePDF).getMessage());
		manager.setTessInstallPath("/no/existe");
		// A folder without language data fails in TesseractMP's start-up check and leaves as
		// IllegalStateException, not as a PDFAPIException.
		assertThrows(IllegalStateException.class, manager::convertToSearchablePDF);

		assertThrows(PDFAPIException.class, () -> manager.load("hola".getBytes(), "txt"));
		manager.setTessInstallPath(TESS_INSTALL_PATH);
		// After the failed txt load, OCR with a valid path ends in error 5.
		assertEquals("MP-PDF-5", assertThrows(PDFAPIException.class, manager::convertToSearchablePDF).getMessage());
	}

	/** A PDF of the given pages, each showing the image when there is one. */
	private static byte[] pdf(int pages, BufferedImage img) throws Exception {
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				PDPage page = new PDPage();
				doc.addPage(page);
				if (img != null) {
					PDImageXObject image = LosslessFactory.createFromImage(doc, img);
					try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
						// The default page is Letter, 612 by 792 points, so the image spans the
						// full width from 400 up to 544 points.
						cs.drawImage(image, 0, 400, 612, 144);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			return out.toByteArray();
		}
	}

	private static String text(byte[] pdf) throws Exception {
		try (PDDocument doc = PDDocument.load(pdf)) {
			// Trimmed, so a page without text gives the "" asserted before OCR.
			return new PDFTextStripper().getText(doc).trim();
		}
	}

}
