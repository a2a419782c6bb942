/*
 * Reads the countries block of one region. Each country element becomes a CountryMetaData added to
 * the given RegionMetaData, and a CountryCurrencyHandler is then set up to collect that country's
 * currencies. Control goes back to the parent handler when countries ends.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.CountryMetaData;
import com.teltavo.flatfilereader.dbmeta.model.RegionMetaData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CountriesHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_COUNTRIES = "countries";
	protected static final String ELEMENT_COUNTRY = "country";

	protected static final String ATTRIBUTE_ID = "id";
	protected static final String ATTRIBUTE_ISO_CODE = "isocode";

	/**
	 * The region that owns the countries read here, not the top-level TeltavoDbMetaData.
	 */
	private final RegionMetaData metaData;

	public CountriesHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, RegionMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_COUNTRY)) {

			CountryMetaData metaData;

			String name = attributes.getValue(ATTRIBUTE_NAME);
			String id = attributes.getValue(ATTRIBUTE_ID);
			String isoCode = attributes.getValue(ATTRIBUTE_ISO_CODE);

			metaData = new CountryMetaData(id, isoCode, name);
			this.metaData.addCountry(metaData);

			// Set the content handler
			setContentHandler(new CountryCurrencyHandler(this, getReader(), metaData));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_COUNTRIES)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
