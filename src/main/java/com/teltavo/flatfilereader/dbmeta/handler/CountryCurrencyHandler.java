/*
 * Adds each countrycurrency element of one country to that CountryMetaData as a
 * CountryCurrencyMetaData of ISO code and from and thru dates. It serves the currencies until
 * countrycurrencies ends and then restores its parent handler, which is how CountriesHandler gets
 * events back for the next country.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.CountryCurrencyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CountryMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CountryCurrencyHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_COUNTRY_CURRENCIES = "countrycurrencies";
	protected static final String ELEMENT_COUNTRY_CURRENCY = "countrycurrency";

	protected static final String ATTRIBUTE_ISO_CODE = "isocode";

	private final CountryMetaData metaData;

	public CountryCurrencyHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, CountryMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_COUNTRY_CURRENCY)) {

			CountryCurrencyMetaData metaData;

			String isoCode = attributes.getValue(ATTRIBUTE_ISO_CODE);
			// Both dates go through Joda's LocalDate: a missing attribute yields today and a
			// non-ISO string throws IllegalArgumentException.
			LocalDate fromDate = new LocalDate(attributes.getValue(ATTRIBUTE_FROM_DATE));
			LocalDate thruDate = new LocalDate(attributes.getValue(ATTRIBUTE_THRU_DATE));

			metaData = new CountryCurrencyMetaData(isoCode, fromDate, thruDate);
			this.metaData.addCurrency(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_COUNTRY_CURRENCIES)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
