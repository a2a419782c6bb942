/*
 * Root handler of the metadata parse: it registers itself on the reader and, when a known section
 * element opens, hands the reader to that section's handler until the section closes.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.LocatorImpl;

public class DbMetaFileHandler extends DbMetaFileBaseHandler {

	private final TeltavoDbMetaData metaData;
	
	public DbMetaFileHandler(XMLReader reader, TeltavoDbMetaData metaData, Logger logger) {
		super(null, reader, logger);
		this.metaData = metaData;
		setDocumentLocator(new LocatorImpl());
		setContentHandler(this);
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Names with no matching constant give null and are skipped.
		DbMetaElementType elementType = DbMetaElementType.forName(qName);
		if (elementType != null) {
			// The new handler never sees this start event, only what follows it, which is why it
			// waits for the matching end tag.
			setContentHandler(elementType.getContentHandler(this, getReader(), metaData));
		}
	}
}
