/*
 * Maps each top-level section element name of the metadata XML to a factory for the SAX handler
 * that parses that section. The enum constant names are the element names themselves, so forName
 * looks a qName up in a map filled from values() once at class load. Each constant builds a new
 * handler bound to the parent handler, the shared XMLReader and the metadata object being filled.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.XMLReader;

/**
 * Constant names must match the element names exactly, case included, and agree with the ELEMENT_
 * constants that each handler checks to hand control back on its closing tag; renaming one breaks
 * that pairing.
 */
public enum DbMetaElementType {

	currencies {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
				TeltavoDbMetaData metaData) {
			return new CurrencyHandler(parentHandler, reader, metaData);
		}
	},
	regions {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
				TeltavoDbMetaData metaData) {
			return new RegionHandler(parentHandler, reader, metaData);
		}
	},
	models {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
				TeltavoDbMetaData metaData) {
			return new ModelHandler(parentHandler, reader, metaData);
		}
	},
	fxmodels {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
				TeltavoDbMetaData metaData) {
			return new FxModelHandler(parentHandler, reader, metaData);
		}
	},
	compositefamilies {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
				TeltavoDbMetaData metaData) {
			return new CompositeFamilyHandler(parentHandler, reader, metaData);
		}
	},
	futurefamilies {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
				TeltavoDbMetaData metaData) {
			return new FutureFamilyHandler(parentHandler, reader, metaData);
		}
	},
	indexfamilies {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
                TeltavoDbMetaData metaData) {
			return new IndexFamilyHandler(parentHandler, reader, metaData);
		}
	},
	classifications {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
                TeltavoDbMetaData metaData) {
			return new ClassificationsHandler(parentHandler, reader, metaData);
		}
	},
	currencyconvergences {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
                TeltavoDbMetaData metaData) {
			return new CurrencyConvergenceHandler(parentHandler, reader, metaData);
		}
	},
	cashassetids {
		public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader,
				TeltavoDbMetaData metaData) {
			return new CashAssetIdHandler(parentHandler, reader, metaData);
		}
	};

	/**
	 * Keyed by name(), so "regions" maps to regions; filled only in the static block below.
	 */
	private static final Map<String,DbMetaElementType> NAME_MAP = new HashMap<String,DbMetaElementType>();
	
	static {
		for (DbMetaElementType type: DbMetaElementType.values()) {
			NAME_MAP.put(type.name(), type);
		}
	}

	/**
	 * Returns a new handler on each call; the caller installs it on the reader.
	 */
	abstract public ContentHandler getContentHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData);

	/**
	 * Returns null for any name that is not a constant, such as "Regions" or a prefixed
	 * "x:regions"; the root handler treats null as an element to skip.
	 */
	public static DbMetaElementType forName(String qName) {
		return NAME_MAP.get(qName);
	}
}
