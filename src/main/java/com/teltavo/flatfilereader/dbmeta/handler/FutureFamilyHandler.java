/*
 * Parses the futurefamilies section: each futurefamily element becomes a FutureFamilyMetaData
 * added to the shared metadata, and the closing futurefamilies tag returns the reader to the
 * parent handler.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.FutureFamilyMetaData;

import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FutureFamilyHandler extends DbMetaFileBaseHandler {
	
	protected static final String ELEMENT_FUTURE_FAMILY = "futurefamily";
	protected static final String ATTRIBUTE_MODELS = "models";

	private final TeltavoDbMetaData metaData;
	
	public FutureFamilyHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_FUTURE_FAMILY)) {
			String name = attributes.getValue(ATTRIBUTE_NAME);
			String description = attributes.getValue(ATTRIBUTE_DESCRIPTION);
			// The models attribute is read unconditionally and split on single spaces, so
			// models="A B" yields [A, B]; Arrays.asList gives a fixed-size list over the split
			// array.
			List<String> models = Arrays.asList(attributes.getValue(ATTRIBUTE_MODELS).split(" "));
			// This local shadows the field; the add below reaches the shared object through
			// this.metaData.
			FutureFamilyMetaData metaData = new FutureFamilyMetaData(name, description, models);
			this.metaData.addFutureFamily(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The opening futurefamilies tag went to the parent, so this closing tag is the signal to
		// hand control back.
		if (qName.equals(ELEMENT_FUTURE_FAMILIES)) {
			getReader().setContentHandler(getParentHandler());
		}
	}
}
