/*
 * Reads the indexname children of one index, adding each official name with its validity range to
 * that index, and hands control back to IndexHandler when the index element closes.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.IndexMetaData;
import com.teltavo.flatfilereader.dbmeta.model.IndexNameMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class IndexNameHandler extends DbMetaFileBaseHandler {

    protected static final String ELEMENT_INDEX_NAME = "indexname";
    protected static final String ATTRIBUTE_OFFICIAL_NAME = "officialname";

    private final IndexMetaData indexMetaData;

    public IndexNameHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, IndexMetaData indexMetaData) {
	super(parentHandler, reader, null);
	this.indexMetaData = indexMetaData;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	if (qName.equals(ELEMENT_INDEX_NAME)) {
	    // The name comes from officialname, not the shared name attribute the other handlers read.
	    String name = attributes.getValue(ATTRIBUTE_OFFICIAL_NAME);
	    String fromDate = attributes.getValue(ATTRIBUTE_FROM_DATE);
	    String thruDate = attributes.getValue(ATTRIBUTE_THRU_DATE);
	    // Dates are parsed as in IndexHandler, through Joda's LocalDate string constructor.
	    IndexNameMetaData metaData = new IndexNameMetaData(name, new LocalDate(fromDate), new LocalDate(thruDate));
	    indexMetaData.add(metaData);
	}
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
	// Uses IndexHandler's index constant because this handler was installed on the start of an
	// index element, so that element's end is its stop signal.
	if (qName.equals(IndexHandler.ELEMENT_INDEX)) {
	    getReader().setContentHandler(getParentHandler());
	}
    }

}
