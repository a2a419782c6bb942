/*
 * Handles the models section through the shared model handler base, storing each parsed model as a
 * factor model with addFactorModel.
 */
package com.teltavo.flatfilereader.dbmeta.handler;

import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.model.ModelMetaData;

import org.xml.sax.XMLReader;

public class ModelHandler extends AbstractModelHandler {
	
	public ModelHandler(DbMetaFileBaseHandler parentHandler, XMLReader reader, TeltavoDbMetaData metaData) {
		super(parentHandler, reader, metaData, ELEMENT_MODELS);
	}

	@Override
	protected void addMetaData(TeltavoDbMetaData dbMetaData, ModelMetaData modelMetaData) {
		dbMetaData.addFactorModel(modelMetaData);
	}
}
