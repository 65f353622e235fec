package edu.bu.signstream.common.db;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates the DOM documents the writers fill and writes their root element to a file.
 */
public class XMLWriter {

	/**
	 * Creates the (empty) file and a new document to be written to it. Throws when the file can
	 * not be created, e.g. when its directory does not exist.
	 */
	public static Document createNewXMLDocument(String fileName) throws Exception {
		// An existing file is left as it is here, because createNewFile then returns false.
		// saveDocument overwrites it.
		new File(fileName).createNewFile();
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/**
	 * Makes root the document element of its document and writes the document, indented, to
	 * fileName. Returns true when written.
	 */
	public static boolean saveDocument(Element root, String fileName) throws Exception {
		Document document = root.getOwnerDocument();
		// A document takes only one document element, and appending a second throws. This check
		// lets the same root be saved again. When another element already holds that place, that
		// element is what gets written.
		if (document.getDocumentElement() == null) {
			document.appendChild(root);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// The file is overwritten, not appended to.
		transformer.transform(new DOMSource(document), new StreamResult(new File(fileName)));
		return true;
	}
}
