/*
 * Parses the regions section: each region element becomes a RegionMetaData on the shared metadata,
 * then a CountriesHandler receives the events that follow, with this handler as its parent.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.RegionMetaData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RegionHandler extends DbMetaFileBaseHandler {

	protected static final String ELEMENT_REGION = "region";

	private final TeltavoDbMetaData metaData;
	
	public RegionHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_REGION)) {
			String name = attributes.getValue(ATTRIBUTE_NAME);
			String description = attributes.getValue(ATTRIBUTE_DESCRIPTION);
			RegionMetaData metaData = new RegionMetaData(name, description);
			this.metaData.addRegion(metaData);
			// After this call the reader feeds only the CountriesHandler; this handler receives
			// events again once it is restored.
			setContentHandler(new CountriesHandler(this, getReader(), metaData));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Closing regions restores the root handler, ending this section.
		if (qName.equals(ELEMENT_REGIONS)) {
			getReader().setContentHandler(getParentHandler());
		}
	}
}
