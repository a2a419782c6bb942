/*
 * Records each compositefamily element as a CompositeFamilyMetaData holding its name, its
 * description and the model names from its models attribute. Each one is added to the shared
 * TeltavoDbMetaData until the ELEMENT_COMPOSITE_FAMILIES wrapper closes and the parent handler is
 * restored.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CompositeFamilyMetaData;

import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CompositeFamilyHandler extends DbMetaFileBaseHandler {
	protected static final String ELEMENT_COMPOSITE_FAMILY = "compositefamily";
	protected static final String ATTRIBUTE_MODELS = "models";

	private final TeltavoDbMetaData metaData;

	public CompositeFamilyHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, null);
		this.metaData = metaData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(ELEMENT_COMPOSITE_FAMILY)) {

			CompositeFamilyMetaData metaData;

			String name = attributes.getValue(ATTRIBUTE_NAME);
			String description = attributes.getValue(ATTRIBUTE_DESCRIPTION);
			// The models attribute is split on single spaces, so "A B  C" gives [A, B, "", C]
			// because a double space leaves an empty entry. The resulting list is fixed-size, and
			// a missing attribute throws NullPointerException.
			List<String> models = Arrays.asList(attributes.getValue(ATTRIBUTE_MODELS).split(" "));

			metaData = new CompositeFamilyMetaData(name, description, models);
			this.metaData.addCompositeFamily(metaData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals(ELEMENT_COMPOSITE_FAMILIES)) {
			// Restore the handler
			getReader().setContentHandler(getParentHandler());
		}
	}

}
