/*
 * Converts a file of a supported type into a PDF with the Aspose libraries and keeps the result
 * open for export, page counting, reconversion and OCR. load is the entry point: it converts or
 * copies the source into dstPath and opens that file as currentFile, so getFile, getNumPages,
 * convertToPDFA and convertToSearchablePDF need a prior successful load. The byte-array load
 * writes temp files and keeps them in fields so they can be removed later. supportedExt is filled
 * in the constructor and maps each extension to the convertFileToPDF branch that handles it. close
 * releases the document, clears the settings and deletes the temp files.
 */
package com.bellavel.plantillas.pdf.oo;

import com.aspose.cells.DateTime;
import com.aspose.cells.LoadOptions;
import com.aspose.cells.Workbook;
import com.aspose.pdf.Document;
import com.aspose.pdf.HtmlLoadOptions;
import com.aspose.pdf.Page;
import com.aspose.pdf.TextFragment;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.PdfSaveOptions;
import com.bellavel.pdf.tesseract.TesseractMP;
import com.bellavel.plantillas.pdf.errores.PDFAPIException;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.sourceforge.tess4j.Tesseract;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class PDFManager implements PDFManagerFacade {

	/**
	 * Maps a lower-case extension to a converter family ("writer", "html", "calc", "impress",
	 * "draw", "pdf"); an absent key means the type is rejected with error 1.
	 */
	private HashMap<String, String> supportedExt;
	/**
	 * Path of the PDF held in currentFile; convertToPDFA reads this same file and writes over it.
	 */
	private String dstPath;
	/**
	 * Lower-cased extension from the last load, read by the TXT checks; it becomes "pdf" after OCR
	 * and null after close.
	 */
	private String originalExt;
	/**
	 * Open Aspose PDF document; every reload closes the previous one before replacing it.
	 */
	private Document currentFile;
	private String fontsFolder;
	private String tessInstallPath;
	/**
	 * Set only by the byte-array load; if only the path-based load was used, both stay null.
	 */
	private File tmpSrcFile;
	private File tmpDstFile;

	/**
	 * loadSupportedExtensions runs only after the license step completes, because any exception
	 * there jumps straight to the catch and is only printed.
	 */
	public PDFManager() {
		super();

		this.supportedExt = new HashMap<>();

		// Asignamos licencia de Aspose
		try {
			InputStream lStream = this.getClass().getResourceAsStream("/Aspose.Total.Java.lic");

			com.aspose.pdf.License license = new com.aspose.pdf.License();
			license.setLicense(lStream);

			lStream.close();
			lStream = null;

			loadSupportedExtensions();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A non-PDF source is converted into dstPath and a PDF source is copied over it; either way
	 * dstPath is then opened. A PDFAPIException from the converter is rethrown unchanged, and any
	 * other failure becomes error 3.
	 */
	@Override
	public void load(String srcPath, String extension, String dstPath) throws Exception {

		this.dstPath = dstPath;
		this.originalExt = extension.toLowerCase();

		if (!originalExt.equalsIgnoreCase("pdf")) {
			try {
				convertFileToPDF(srcPath, extension, dstPath, false);

			} catch (PDFAPIException pdfExc) {
				throw pdfExc;

			} catch (Exception exc) {
				exc.printStackTrace();
				throw new PDFAPIException(3);
			}

		} else {
			Files.copy(new File(srcPath).toPath(), new File(dstPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		// The old document is closed only once the new output exists, so a failed conversion
		// leaves it open, although dstPath and originalExt already hold the new values.
		try {
			if (this.currentFile != null) {
				this.currentFile.close();
			}
			this.currentFile = new Document(dstPath);
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new PDFAPIException(3);
		}
	}

	/**
	 * The temp source takes the given extension as its suffix and the output goes to a fresh temp
	 * PDF; the extension argument, not the file name, chooses the converter.
	 */
	@Override
	public void load(byte[] file, String extension) throws Exception {

		// Kept in fields so close, or the next load, can delete them.
		FileUtils.deleteQuietly(this.tmpSrcFile);
		FileUtils.deleteQuietly(this.tmpDstFile);
		this.tmpSrcFile = File.createTempFile("pdf", "." + extension);
		this.tmpDstFile = File.createTempFile("pdf", ".pdf");

		FileUtils.writeByteArrayToFile(tmpSrcFile, file);

		load(tmpSrcFile.getAbsolutePath(), extension, tmpDstFile.getAbsolutePath());
	}

	/**
	 * Serialises the open document into memory; currentFile is null before the first load and
	 * after close.
	 */
	@Override
	public byte[] getFile() {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		this.currentFile.save(pdf);

		return pdf.toByteArray();
	}

	/**
	 * Feeds the current output back through convertFileToPDF under the "pdf" family, using dstPath
	 * as both source and destination, then reopens the rewritten file.
	 */
	@Override
	public void convertToPDFA() throws Exception {
		try {
			convertFileToPDF(dstPath, "pdf", dstPath, true);
			if (this.currentFile != null) {
				this.currentFile.close();
			}
			this.currentFile = new Document(dstPath);
		} catch (PDFAPIException pdfExc) {
			throw pdfExc;
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new PDFAPIException(3);
		}
	}

	@Override
	public int getNumPages() {
		return currentFile.getPages().size();
	}

	@Override
	public String getFontsFolder() {
		return fontsFolder;
	}

	/**
	 * Besides the field, this sets the default font folder of Aspose.Words, which is shared by
	 * every Words document in the process; a null value changes only the field.
	 */
	@Override
	public void setFontsFolder(String fontsFolder) {
		System.out.println("[PDF MANAGER BEAN] Se asignÃ³ la carpeta de fuentes : " + fontsFolder);
		this.fontsFolder = fontsFolder;
		if (fontsFolder != null) {
			com.aspose.words.FontSettings.getDefaultInstance().setFontsFolder(fontsFolder, true);
		}
	}

	/**
	 * The lookup is case-sensitive against lower-case keys, so "DOCX" returns false even though
	 * load itself lower-cases the extension.
	 */
	@Override
	public boolean validarExtension(String ext) {
		return this.supportedExt.get(ext) != null;
	}

	@Override
	public String getTessInstallPath() {
		return tessInstallPath;
	}

	@Override
	public void setTessInstallPath(String tessInstallPath) {
		this.tessInstallPath = tessInstallPath;
	}

	/**
	 * Both checks run before anything changes: a text source gives error 5 and a missing Tesseract
	 * path gives error 2. The library calls the hOCR callback for the page images, and the result
	 * then replaces the loaded document.
	 */
	@Override
	public void convertToSearchablePDF() throws Exception {
		if (originalExt.toUpperCase().equals("TXT")) {
			throw new PDFAPIException(5);
		}

		System.out.println("CONVERTIR A PDF BUSCABLE ... ");

		if (tessInstallPath == null) {
			throw new PDFAPIException(2);
		}

		this.currentFile.convert(new Document.CallBackGetHocr() {
			@Override
			public String invoke(BufferedImage img) {

				try {
					// This rescans for ImageIO plugins, and it does so on every callback
					// invocation.
					ImageIO.scanForPlugins();
					// A new engine is built for every image and reads its Spanish data from
					// tessdata under tessInstallPath.
					Tesseract instance = new TesseractMP();
					instance.setDatapath(tessInstallPath + "/tessdata");
					instance.setLanguage("spa");
					instance.setHocr(true);
					System.out.println("TESSERACT INSTANCIADO ... ");

					String result = instance.doOCR(img).replace(" lang='spa'", "");

					System.out.println("AJUSTANDO PARAMETROS ... ");
					// Strips the baseline and word-confidence entries from the hOCR titles: "bbox
					// 1 2 3 4; baseline 0.01 -5; x_wconf 91" becomes "bbox 1 2 3 4".
					result = result.replaceAll("; baseline [-]?[\\.0-9]+ [-]?[\\.0-9]+", "");
					result = result.replaceAll("; x_wconf [-]?[0-9]+", "");

					return result;
				} catch (Exception ex) {
					ex.printStackTrace();
					// invoke cannot declare checked exceptions, so the failure is wrapped and
					// leaves through convert.
					throw new IllegalStateException(ex);
				}
			}
		});

		// Saving and reloading through the byte-array load makes the OCR output the new
		// currentFile on fresh temp files, and originalExt becomes "pdf".
		load(getFile(), "pdf");
	}

	/**
	 * Also clears the font folder and Tesseract path, so both setters must be called again before
	 * reuse; the Aspose.Words default font setting applied earlier is not touched.
	 */
	@Override
	public void close() {
		if (this.currentFile != null) {
			this.currentFile.close();
		}

		this.currentFile = null;
		this.originalExt = null;
		this.fontsFolder = null;
		this.tessInstallPath = null;

		if (this.tmpSrcFile != null && this.tmpSrcFile.exists()) {
			this.tmpSrcFile.delete();
		}

		if (this.tmpDstFile != null && this.tmpDstFile.exists()) {
			this.tmpDstFile.delete();
		}
	}

	/**
	 * Keys must be lower-case to match the lowered extension in convertFileToPDF; for example
	 * "csv" maps to "calc" and takes the Workbook branch.
	 */
	private void loadSupportedExtensions() {
		// Writer
		supportedExt.put("doc", "writer");
		supportedExt.put("dot", "writer");
		supportedExt.put("docx", "writer");
		supportedExt.put("odt", "writer");
		supportedExt.put("rtf", "writer");
		supportedExt.put("txt", "writer");

		// HTML
		supportedExt.put("html", "html");
		supportedExt.put("xhtml", "html");
		supportedExt.put("htm", "html");

		// Calc
		supportedExt.put("xls", "calc");
		supportedExt.put("xlsx", "calc");
		supportedExt.put("xlsm", "calc");
		supportedExt.put("xlsb", "calc");
		supportedExt.put("ods", "calc");
		supportedExt.put("csv", "calc");

		// Impress
		supportedExt.put("ppt", "impress");
		supportedExt.put("pot", "impress");
		supportedExt.put("pps", "impress");
		supportedExt.put("pptx", "impress");
		supportedExt.put("potx", "impress");
		supportedExt.put("ppsx", "impress");
		supportedExt.put("odp", "impress");

		// Draw (Imagenes)
		supportedExt.put("jpg", "draw");
		supportedExt.put("bmp", "draw");
		supportedExt.put("gif", "draw");
		supportedExt.put("jpeg", "draw");
		supportedExt.put("png", "draw");
		supportedExt.put("psd", "draw");
		supportedExt.put("tif", "draw");
		supportedExt.put("tiff", "draw");

		// PDF
		supportedExt.put("pdf", "pdf");

	}

	/**
	 * Dispatches on the family found for the lower-cased extension and writes a PDF to dstPath; an
	 * unknown extension gives error 1 with the extension as parameter. Most branches register the
	 * license of the Aspose product they use before loading; the html branch registers none here.
	 */
	private void convertFileToPDF(String srcPath, String extension, String dstPath, boolean isPDFA) throws Exception {
		System.out.println("[PDF MANAGER BEAN] Carpeta de fuentes actual: " + fontsFolder);
		extension = extension.toLowerCase();
		// One license stream per call, read by whichever branch sets a license and closed once the
		// conversion is done; convertImageToPdf opens its own.
		InputStream lStream = this.getClass().getResourceAsStream("/Aspose.Total.Java.lic");

		String app = supportedExt.get(extension);

		if (app == null) {
			throw new PDFAPIException(1, extension);
		}

		// Convertir archivos PDF a PDF
		if (app.equals("pdf")) {
			com.aspose.pdf.License license = new com.aspose.pdf.License();
			license.setLicense(lStream);

			Document doc = new Document(srcPath);
			doc.convert(new ByteArrayOutputStream(), 0, 1);

			doc.save(dstPath);
			doc.close();

			// Convertir archivos de texto (doc,docx,odt,rtf,txt)

		} else if (app.equals("writer")) {
			System.out.println("CONVIRTIENDO EXTENSION DE WRITER A PDF ...");
			com.aspose.words.License license = new com.aspose.words.License();
			license.setLicense(lStream);

			// Plain text is laid out with Aspose.Pdf rather than Words: characters go into chunks
			// of 2000, each added as one fragment on a single page, so a 4500-character file
			// yields fragments of 2000, 2000 and 500.
			if (originalExt.toUpperCase().equals("TXT")) {

				int bufferSize = 2000;
				int currentBufferSize = 0;

				StringBuffer strBuffer = new StringBuffer(bufferSize);

				Document doc = new Document();
				Page page = doc.getPages().add();

				try (BufferedReader reader = new BufferedReader(
						new FileReader(srcPath))) {
					int r;
					while ((r = reader.read()) != -1) {
						char ch = (char) r;
						strBuffer.append(ch);
						if (++currentBufferSize == bufferSize) {
							TextFragment text = new TextFragment(strBuffer.toString());
							page.getParagraphs().add(text);
							strBuffer = new StringBuffer(bufferSize);
							currentBufferSize = 0;
						}
					}
				}

				if(currentBufferSize < bufferSize) {
					TextFragment text = new TextFragment(strBuffer.toString());
					page.getParagraphs().add(text);
				}

				doc.save(dstPath);

			} else {

				com.aspose.words.Document doc = new com.aspose.words.Document(srcPath);

				PdfSaveOptions options = new PdfSaveOptions();

				if (isPDFA) {
					options.setCompliance(2);
				}

				System.out.println("GUARDANDO A PDF ...");
				doc.save(dstPath, options);
			}

		} else if (app.equals("html")) {
			Document doc = new Document(srcPath, new HtmlLoadOptions());
			doc.save(dstPath);

		} else if (app.equals("calc")) {
			LoadOptions loadOptions = null;

			// Every calc extension in the table gets its own LoadOptions here, so loadOptions is
			// set before the Workbook is built.
			if (extension.equals("xls")) {
				loadOptions = new LoadOptions(5);
			}

			if (extension.equals("xlsx")) {
				loadOptions = new LoadOptions(6);
			}

			if (extension.equals("xlsm")) {
				loadOptions = new LoadOptions(7);
			}

			if (extension.equals("xlsb")) {
				loadOptions = new LoadOptions(16);
			}

			if (extension.equals("csv")) {
				loadOptions = new LoadOptions(1);
			}

			if (extension.equals("ods")) {
				loadOptions = new LoadOptions(14);
			}

			com.aspose.cells.License license = new com.aspose.cells.License();
			license.setLicense(lStream);

			Workbook doc = null;

			// Error 6 when the message mentions Excel95; otherwise an xls file is loaded once more
			// in the older format and any other file ends in error 3.
			try {
				doc = new Workbook(srcPath, loadOptions);
			} catch (IllegalStateException exc) {
				exc.printStackTrace();
				if (exc.getMessage().contains("Excel95")) {
					throw new PDFAPIException(6);
				}

				if (extension.equals("xls")) {
					doc = new Workbook(srcPath, new LoadOptions(15));
				} else {
					throw new PDFAPIException(3);
				}
			}

			com.aspose.cells.PdfSaveOptions options = new com.aspose.cells.PdfSaveOptions();
			// Stamps the current time as the creation time of the output.
			options.setCreatedTime(DateTime.getNow());

			if (isPDFA) {
				options.setCompliance(1);
			}

			doc.save(dstPath, options);

		} else if (app.equals("impress")) {

			com.aspose.slides.License license = new com.aspose.slides.License();
			license.setLicense(lStream);

			com.aspose.slides.Presentation doc = new com.aspose.slides.Presentation(srcPath);

			com.aspose.slides.PdfOptions options = new com.aspose.slides.PdfOptions();

			if (isPDFA) {
				options.setCompliance(1);
			}

			// dispose sits in finally, so the presentation is released even when saving throws.
			try {
				doc.save(dstPath, 1, options);
			} finally {
				doc.dispose();
			}

		} else if (app.equals("draw")) {
			convertImageToPdf(srcPath, dstPath, isPDFA);

		} else {
			throw new PDFAPIException(1, extension);
		}

		// This close is reached only when no branch threw; getResourceAsStream returns null if the
		// license resource is absent.
		if (lStream != null) {
			lStream.close();
		}
	}

	/**
	 * Builds a Words document with a break before every image frame after the first, sizes each
	 * page to its frame's pixel dimensions converted to points, fills the page with the image and
	 * saves the result as PDF. A file that no ImageIO reader recognises gives error 4 with
	 * originalExt.
	 */
	private void convertImageToPdf(String srcPath, String dstPath, boolean isPDFA) throws Exception {
		try (InputStream lStream = this.getClass().getResourceAsStream("/Aspose.Total.Java.lic")) {
			com.aspose.words.License license = new com.aspose.words.License();
			license.setLicense(lStream);
		}

		com.aspose.words.Document doc = new com.aspose.words.Document();
		DocumentBuilder builder = new DocumentBuilder(doc);

		try (ImageInputStream iis = ImageIO.createImageInputStream(new File(srcPath))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
			if (!readers.hasNext()) {
				throw new PDFAPIException(4, this.originalExt);
			}

			ImageReader reader = readers.next();
			reader.setInput(iis, false);

			try {
				// With true, the reader counts every frame even if that means scanning the whole
				// file, so multi-frame images give one page per frame.
				int framesCount = reader.getNumImages(true);
				for (int frameIdx = 0; frameIdx < framesCount; frameIdx++) {
					if (frameIdx != 0) {
						builder.insertBreak(5);
					}
					BufferedImage image = reader.read(frameIdx);
					com.aspose.words.PageSetup ps = builder.getPageSetup();

					// Width and height come from this frame before it is inserted and are then
					// reused as the image size, so the image spans the full page.
					ps.setPageWidth(com.aspose.words.ConvertUtil.pixelToPoint(image.getWidth()));
					ps.setPageHeight(com.aspose.words.ConvertUtil.pixelToPoint(image.getHeight()));
					builder.insertImage(image, 1, 0.0,
							1, 0.0, ps.getPageWidth(), ps.getPageHeight(),
							3);
				}
			} finally {
				reader.dispose();
			}
		}

		PdfSaveOptions options = new PdfSaveOptions();

		if (isPDFA) {
			options.setCompliance(1);
		}

		doc.save(dstPath, options);
	}

	/**
	 * Manual run: converts a local document with a fonts folder set and writes the bytes out,
	 * which must be read before close discards the document.
	 */
	public static void main(String[] args) throws Exception {
		File src = new File("C:\\Users\\Usuario\\Downloads\\GD_F_37_RESOLUCION_21092016 (2).docx");
		byte[] origen = FileUtils.readFileToByteArray(src);
		PDFManager conv = new PDFManager();
		conv.setFontsFolder("C:/laos/fonts");

		conv.load(origen, FilenameUtils.getExtension(src.getName()));
		byte[] out = conv.getFile();
		conv.close();

		File dest = new File("C:/laos/salida2.pdf");
		dest.createNewFile();

		FileUtils.writeByteArrayToFile(dest, out);
	}

}
