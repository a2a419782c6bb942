/*
 * Handles the fxmodels section through the shared model handler base, storing each parsed model
 * with addFxModel rather than as a factor model.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.ModelMetaData;

import org.xml.sax.XMLReader;

public class FxModelHandler extends AbstractModelHandler {
	
	public FxModelHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, metaData, ELEMENT_FX_MODELS);
	}

	@Override
	protected void addMetaData(TeltavoDbMetaData dbMetaData, ModelMetaData modelMetaData) {
		dbMetaData.addFxModel(modelMetaData);
	}
}
