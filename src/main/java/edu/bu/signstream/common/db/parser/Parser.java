package edu.bu.signstream.common.db.parser;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Base of the legacy database parser and the library parser.
 */
public abstract class Parser {

	/**
	 * Reads an XML file into a document. Throws when the file is missing or not well-formed.
	 */
	protected Document parseXMLFile(String fileName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External entities are turned off so that a DOCTYPE in the file cannot pull in other
		// files or URLs. A parser that lacks these features throws here.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return factory.newDocumentBuilder().parse(new File(fileName));
	}
}
