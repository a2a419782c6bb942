/*
 * Builds a CurrencyMetaData from each currency element's ISO code, description, symbol and date
 * range and adds it to the shared TeltavoDbMetaData. The parent handler is restored when the
 * ELEMENT_CURRENCIES wrapper closes. Only currency start tags do any work; every other start tag
 * inside the wrapper is ignored.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CurrencyMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CurrencyHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_CURRENCY = "currency";
	protected static final String ATTRIBUTE_ISO_CODE = "isocode";
	protected static final String ATTRIBUTE_SYMBOL = "symbol";

	private final TeltavoDbMetaData metaData;

	public CurrencyHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_CURRENCY)) {

			// Shadows the field of the same name, so the add call uses this.metaData to reach the
			// shared store.
			CurrencyMetaData metaData;

			String description = attributes.getValue(ATTRIBUTE_DESCRIPTION);
			String isoCode = attributes.getValue(ATTRIBUTE_ISO_CODE);
			String symbol = attributes.getValue(ATTRIBUTE_SYMBOL);
			// Absent date attributes arrive as null and become the current date; unparseable ones
			// throw IllegalArgumentException.
			LocalDate fromDate = new LocalDate(attributes.getValue(ATTRIBUTE_FROM_DATE));
			LocalDate thruDate = new LocalDate(attributes.getValue(ATTRIBUTE_THRU_DATE));

			metaData = new CurrencyMetaData(isoCode, description, symbol, fromDate, thruDate);
			this.metaData.addCurrency(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_CURRENCIES)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}
}
