/*
 * Parses the indexfamilies section in two levels: each indexfamily element is added to the shared
 * metadata, then an IndexHandler takes over to read that family's index children. IndexHandler
 * returns control here when the family closes, and the closing indexfamilies tag returns control
 * to the root.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.IndexFamilyMetaData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class IndexFamilyHandler extends DbMetaFileBaseHandler {

    protected static final String ELEMENT_INDEX_FAMILY = "indexfamily";

    private final TeltavoDbMetaData metaData;

    public IndexFamilyHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
	super(parentHandler, reader, null);
	this.metaData = metaData;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	if (qName.equals(ELEMENT_INDEX_FAMILY)) {
	    String indexFamilyName = attributes.getValue(ATTRIBUTE_NAME);
	    String indexFamilyDescription = attributes.getValue(ATTRIBUTE_DESCRIPTION);
	    IndexFamilyMetaData metaData = new IndexFamilyMetaData(indexFamilyName, indexFamilyDescription);
	    this.metaData.addIndexFamily(metaData);
	    // The family is added before its indexes are read, so IndexHandler fills an object the
	    // shared metadata already holds.
	    setContentHandler(new IndexHandler(this, getReader(), metaData));
	}
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
	if (qName.equals(ELEMENT_INDEX_FAMILIES)) {
	    getReader().setContentHandler(getParentHandler());
	}
    }

}
