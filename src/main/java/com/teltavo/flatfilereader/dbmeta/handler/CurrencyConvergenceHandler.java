/*
 * Reads each currencyconvergence element as a change from an old to a new currency code on an
 * effective date with a conversion ratio. It stores each one as a CurrencyConvergenceMetaData in
 * the shared TeltavoDbMetaData and restores the parent handler when the
 * ELEMENT_CURRENCY_CONVERGENCES wrapper ends.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CurrencyConvergenceMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CurrencyConvergenceHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_CURRENCY_CONVERGENCE = "currencyconvergence";
	protected static final String ATTRIBUTE_EFFDATE = "effdate";
	protected static final String ATTRIBUTE_NEW_CURRENCY = "newcode";
	protected static final String ATTRIBUTE_OLD_CURRENCY = "oldcode";
	protected static final String ATTRIBUTE_CONVERSION_RATIO = "ratio";

	private final TeltavoDbMetaData metaData;

	public CurrencyConvergenceHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_CURRENCY_CONVERGENCE)) {
			String oldCurrency = attributes.getValue(ATTRIBUTE_OLD_CURRENCY);
			String newCurrency = attributes.getValue(ATTRIBUTE_NEW_CURRENCY);
			// A missing effdate becomes today's date through Joda's handling of null; a malformed
			// one throws IllegalArgumentException.
			LocalDate date = new LocalDate(attributes.getValue(ATTRIBUTE_EFFDATE));
			// parseDouble accepts forms such as "0.5" or "1e3". A missing ratio throws
			// NullPointerException and a non-numeric one throws NumberFormatException; either one
			// stops the parse.
			double convRate = Double.parseDouble(attributes.getValue(ATTRIBUTE_CONVERSION_RATIO));
			CurrencyConvergenceMetaData metaData = new CurrencyConvergenceMetaData(oldCurrency, newCurrency, date,
					convRate);

			this.metaData.addCurrencyConvergence(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_CURRENCY_CONVERGENCES)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
