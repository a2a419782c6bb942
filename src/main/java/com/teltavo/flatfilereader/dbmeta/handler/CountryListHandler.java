/*
 * Collects the countryref elements inside one model's countrylist into that ModelMetaData as
 * CountryRef entries. Each entry carries a country id and fade, from and thru dates.
 * AbstractModelHandler creates one of these per model element, and this handler restores its
 * parent when countrylist closes so the next model can be read.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.CountryRef;
import com.teltavo.flatfilereader.dbmeta.model.ModelMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CountryListHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_COUNTRY_LIST = "countrylist";
	protected static final String ELEMENT_COUNTRY_REF = "countryref";

	protected static final String ATTRIBUTE_COUNTRY = "country";
	protected static final String ATTRIBUTE_FADE_DATE = "fadedate";

	private final ModelMetaData metaData;

	public CountryListHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, ModelMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_COUNTRY_REF)) {

			CountryRef metaData;

			String countryId = attributes.getValue(ATTRIBUTE_COUNTRY);
			// Each of the three dates goes through Joda's LocalDate. An absent attribute becomes
			// the current date and a malformed one throws IllegalArgumentException, so a
			// countryref with no fadedate gets the parse day as its fade date.
			LocalDate fadeDate = new LocalDate(attributes.getValue(ATTRIBUTE_FADE_DATE));
			LocalDate fromDate = new LocalDate(attributes.getValue(ATTRIBUTE_FROM_DATE));
			LocalDate thruDate = new LocalDate(attributes.getValue(ATTRIBUTE_THRU_DATE));

			metaData = new CountryRef(countryId, fadeDate, fromDate, thruDate);
			this.metaData.addCountryRef(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_COUNTRY_LIST)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
