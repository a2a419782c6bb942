/*
 * Reads the index elements of one index family, adding each as an IndexMetaData to that family and
 * passing control to an IndexNameHandler for that index's names; the closing indexfamily tag
 * returns control to IndexFamilyHandler.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.IndexFamilyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.IndexMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class IndexHandler extends DbMetaFileBaseHandler {

    /**
     * The end of this element stops this handler, since it was installed when the family's start
     * tag arrived.
     */
    protected static final String ELEMENT_INDEX_FAMILY = "indexfamily";

    protected static final String ELEMENT_INDEX = "index";

    protected static final String ATTRIBUTE_SHORT_NAME = "shortname";
    protected static final String ATTRIBUTE_ID = "id";

    private final IndexFamilyMetaData indexFamilyMetaData;

    public IndexHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, IndexFamilyMetaData indexFamilyMetaData) {
	super(parentHandler, reader, null);
	this.indexFamilyMetaData = indexFamilyMetaData;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	if (qName.equals(ELEMENT_INDEX)) {
	    String name = attributes.getValue(ATTRIBUTE_NAME);
	    String description = attributes.getValue(ATTRIBUTE_DESCRIPTION);
	    String shortName = attributes.getValue(ATTRIBUTE_SHORT_NAME);
	    String id = attributes.getValue(ATTRIBUTE_ID);
	    String fromDate = attributes.getValue(ATTRIBUTE_FROM_DATE);
	    String thruDate = attributes.getValue(ATTRIBUTE_THRU_DATE);
	    // fromdate and thrudate go through Joda's LocalDate string constructor, which expects ISO
	    // local-date text; text it cannot parse throws IllegalArgumentException out of the parse.
	    IndexMetaData metaData = new IndexMetaData(id, name, description, shortName, new LocalDate(fromDate), new LocalDate(thruDate));
	    indexFamilyMetaData.addIndex(metaData);
	    // Names are read after the index is added, so IndexNameHandler appends to an object the
	    // family already holds.
	    setContentHandler(new IndexNameHandler(this, getReader(), metaData));
	}
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
	if (qName.equals(ELEMENT_INDEX_FAMILY)) {
	    getReader().setContentHandler(getParentHandler());
	}
    }

}
