/*
 * Base SAX handler for a list of model elements. Each model start tag becomes a ModelMetaData,
 * which the subclass files into the shared TeltavoDbMetaData through addMetaData. A
 * CountryListHandler is then set up for that model's country references. Control goes back to the
 * parent handler when the end tag named by parentElementName arrives, so the same logic serves
 * whatever wrapper element a subclass names.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.ModelMetaData;

import org.joda.time.LocalDate;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class AbstractModelHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_MODEL = "model";
	protected static final String ATTRIBUTE_MNEMONIC = "mnemonic";
	protected static final String ATTRIBUTE_MODEL_TYPE = "modeltype";
	protected static final String ATTRIBUTE_NUMERAIRE = "numeraire";
	protected static final String ATTRIBUTE_REGION = "region";

	private final TeltavoDbMetaData metaData;
	/**
	 * End-tag name that closes this handler's scope; end tags of any other name, including model
	 * itself, are ignored.
	 */
	private final String parentElementName;

	protected AbstractModelHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData,
			String parentElementName) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
		this.parentElementName = parentElementName;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_MODEL)) {
			String name = attributes.getValue(ATTRIBUTE_NAME);
			String description = attributes.getValue(ATTRIBUTE_DESCRIPTION);
			// Attributes.getValue gives null for an absent attribute, and Joda's LocalDate treats
			// null as the current date, so a model without a from or thru date gets the day of the
			// parse; a malformed date string throws IllegalArgumentException.
			LocalDate fromDate = new LocalDate(attributes.getValue(ATTRIBUTE_FROM_DATE));

			LocalDate thruDate = new LocalDate(attributes.getValue(ATTRIBUTE_THRU_DATE));
			String mnemonic = attributes.getValue(ATTRIBUTE_MNEMONIC);
			String modelType = attributes.getValue(ATTRIBUTE_MODEL_TYPE);
			String numeraire = attributes.getValue(ATTRIBUTE_NUMERAIRE);
			String region = attributes.getValue(ATTRIBUTE_REGION);

			ModelMetaData modelMetaData = new ModelMetaData(name, description, mnemonic, modelType, numeraire, region,
					fromDate, thruDate);

			// Add the model to the proper model metadata, as decided by the subclass.
			addMetaData(metaData, modelMetaData);

			// Create the handler for the country list
			setContentHandler(new CountryListHandler(this, getReader(), modelMetaData));
		}
	}

	protected abstract void addMetaData(TeltavoDbMetaData metaData, ModelMetaData modelMetaData);

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(parentElementName)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
