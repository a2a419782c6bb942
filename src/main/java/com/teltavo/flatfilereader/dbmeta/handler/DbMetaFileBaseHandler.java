/*
 * Holds what every section handler shares: the one XMLReader all handlers are fed by and the
 * handler to return to when a section ends. Handlers form a chain in which a handler installs a
 * child on the reader when a section opens, and the child puts its parent back on the reader when
 * that section closes, so only the installed handler receives events.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import org.apache.log4j.Logger;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class DbMetaFileBaseHandler extends DefaultHandler implements ErrorHandler {
	/**
	 * Element names compared against qName; the section names mirror the DbMetaElementType
	 * constants.
	 */
	protected static final String ELEMENT_CURRENCIES = "currencies";
	protected static final String ELEMENT_REGIONS = "regions";
	protected static final String ELEMENT_MODELS = "models";
	protected static final String ELEMENT_FX_MODELS = "fxmodels";
	protected static final String ELEMENT_COMPOSITE_FAMILIES = "compositefamilies";
	protected static final String ELEMENT_FUTURE_FAMILIES = "futurefamilies";
	protected static final String ELEMENT_INDEX_FAMILIES = "indexfamilies";
	protected static final String ELEMENT_CLASSIFICATIONS = "classifications";
	protected static final String ELEMENT_CURRENCY_CONVERGENCES = "currencyconvergences";
	protected static final String ELEMENT_CASH_ASSET_IDS = "cashassetids";

	protected static final String ATTRIBUTE_NAME = "name";
	protected static final String ATTRIBUTE_DESCRIPTION = "description";
	protected static final String ATTRIBUTE_FROM_DATE = "fromdate";
	protected static final String ATTRIBUTE_THRU_DATE = "thrudate";

	protected Logger logger;

	/**
	 * Null for the root handler; children pass it back to the reader on their closing element.
	 */
	private final DbMetaFileBaseHandler parentHandler;
	private final XMLReader reader;
	
	DbMetaFileBaseHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, Logger log) {
		this.parentHandler = parentHandler;
		this.reader = reader;
		// A null log gives a logger for the runtime subclass, so a FutureFamilyHandler logs under
		// its own class name.
		logger = log == null ? Logger.getLogger(getClass()) : log;
	    this.logger.debug("creating DbMetaFileBaseHandler: " + getClass().getName());
	}

	/**
	 * From this call on, every SAX event the reader emits goes to contentHandler instead of this
	 * handler.
	 */
	protected void setContentHandler(ContentHandler contentHandler) {
		reader.setContentHandler(contentHandler);
    }

	protected XMLReader getReader() {
		return reader;
	}
	
	protected DbMetaFileBaseHandler getParentHandler() {
		return parentHandler;
	}
}
