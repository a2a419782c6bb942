/*
 * Adds each cashassetid element under its wrapper to the shared TeltavoDbMetaData as a
 * CashAssetIdMetaData of model id and sequence number, then restores the parent handler when the
 * wrapper named by ELEMENT_CASH_ASSET_IDS closes.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CashAssetIdMetaData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CashAssetIdHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_CASH_ASSET_ID = "cashassetid";
	protected static final String ATTRIBUTE_MODEL_ID = "modelid";
	protected static final String ATTRIBUTE_SEQUENCE_NUM = "sequence";

	private final TeltavoDbMetaData metaData;

	public CashAssetIdHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_CASH_ASSET_ID)) {

			// This local shadows the field, which is why the add below goes through this.metaData.
			CashAssetIdMetaData metaData;

			String modelId = attributes.getValue(ATTRIBUTE_MODEL_ID);
			// A missing or non-numeric sequence attribute makes parseInt throw
			// NumberFormatException, which ends the parse.
			int sequenceNum = Integer.parseInt(attributes.getValue(ATTRIBUTE_SEQUENCE_NUM));

			metaData = new CashAssetIdMetaData(modelId, sequenceNum);

			this.metaData.addCashAsset(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_CASH_ASSET_IDS)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
