/*
 * Feeds the source file's bytes and extension to PDFManager, runs OCR only when a third argument
 * names the Tesseract folder, and saves the result. PDFManager errors are printed, other
 * exceptions leave main, and the manager is closed either way.
 */
import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import com.bellavel.plantillas.pdf.errores.PDFAPIException;
import com.bellavel.plantillas.pdf.oo.PDFManager;

/**
 * Loads a document as PDF, makes it searchable when a Tesseract install path is given, writes it
 * and prints its page count. Usage: Ejemplo origen destino.pdf [tessInstallPath]
 */
public class Ejemplo {

	public static void main(String[] args) throws Exception {
		File src = new File(args[0]);
		PDFManager conv = new PDFManager();
		try {
			// The extension comes without its dot, so "informe.docx" is loaded as format "docx".
			conv.load(FileUtils.readFileToByteArray(src), FilenameUtils.getExtension(src.getName()));
			if (args.length > 2) {
				conv.setTessInstallPath(args[2]);
				conv.convertToSearchablePDF();
			}
			FileUtils.writeByteArrayToFile(new File(args[1]), conv.getFile());
			System.out.println("Paginas: " + conv.getNumPages());
		} catch (PDFAPIException exc) {
			System.out.println("Error: " + exc.getMessage());
		} finally {
			conv.close();
		}
	}

}
