/*
 * Turns each classification element into a ClassificationMetaData of name, description and date
 * range, adds it to the shared TeltavoDbMetaData, and restores the parent handler once the element
 * named by ELEMENT_CLASSIFICATIONS ends.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.ClassificationMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ClassificationsHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_CLASSIFICATION = "classification";

	private final TeltavoDbMetaData metaData;

	public ClassificationsHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_CLASSIFICATION)) {

			// Shadows the metaData field, so the store call below has to name this.metaData.
			ClassificationMetaData metaData;

			String name = attributes.getValue(ATTRIBUTE_NAME);
			String description = attributes.getValue(ATTRIBUTE_DESCRIPTION);
			// An absent date attribute reaches LocalDate as null and becomes the current date; a
			// string that is not an ISO date throws IllegalArgumentException.
			LocalDate fromDate = new LocalDate(attributes.getValue(ATTRIBUTE_FROM_DATE));
			LocalDate thruDate = new LocalDate(attributes.getValue(ATTRIBUTE_THRU_DATE));

			metaData = new ClassificationMetaData(name, description, fromDate, thruDate);
			this.metaData.addClassification(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_CLASSIFICATIONS)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
