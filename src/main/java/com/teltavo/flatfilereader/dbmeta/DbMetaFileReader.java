package com.teltavo.flatfilereader.dbmeta;

import com.teltavo.flatfilereader.dbmeta.handler.DbMetaFileHandler;
import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * Reads the database metadata XML with SAX into one TeltavoDbMetaData that this reader keeps for
 * all its parse calls.
 */
public class DbMetaFileReader {

	private final XMLReader reader;
	private final Logger logger;
	private final TeltavoDbMetaData metaData;

	private double processingTime = 0.0;

	/**
	 * Constructor
	 * 
	 * @throws SAXNotRecognizedException
	 * @throws SAXNotSupportedException
	 */
	public DbMetaFileReader() throws SAXNotRecognizedException, SAXNotSupportedException {
		// Configure the parser
		this.reader = new SAXParser();
		// No external DTD is fetched and no validation is done, so a missing or unreachable DTD
		// does not stop parsing.
		this.reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		this.reader.setFeature("http://xml.org/sax/features/validation", false);

		// Create a logger
		this.logger = Logger.getLogger(DbMetaFileReader.class);

		// Initialize the meta data structure where we're saving
		// everything
		this.metaData = new TeltavoDbMetaData();
	}

	/**
	 * Parse the specified url and return an TeltavoDbMetaData object
	 * 
	 * @param url
	 * @return TeltavoDbMetaData
	 * @throws IOException
	 * @throws SAXException
	 */
	public TeltavoDbMetaData parse(URL url) throws IOException, SAXException {
		// Uses this reader's own logger.
		return parse(url, null);
	}

	/**
	 * Parse the specified url and return an TeltavoDbMetaData object
	 * 
	 * @param url
	 * @param logger
	 *            an external Logger otherwise the local one is used
	 * @return TeltavoDbMetaData
	 * @throws IOException
	 * @throws SAXException
	 */
	public TeltavoDbMetaData parse(URL url, Logger logger) throws IOException, SAXException {
		// Parse the file
		InputStream is = url.openStream();
		// The system id lets relative references in the document resolve against the url.
		InputSource iso = new InputSource(is);
		// Save the system id for resolving relative file references
		iso.setSystemId(url.toString());

		// Parse
		parse(iso, logger);

		// Change the state of the data structure
		this.metaData.setReadOnly();

		// The same instance is returned on every call, marked read-only after the first parse.
		return metaData;
	}

	/**
	 * Do the parsing
	 * 
	 * @param inputSource
	 * @param logger
	 * @throws IOException
	 * @throws SAXException
	 */
	private void parse(InputSource inputSource, Logger logger) throws IOException, SAXException {
		// Get initial time
		long start = System.currentTimeMillis();

		// The handler is not kept; it is built with the reader and the metadata object it fills.
		new DbMetaFileHandler(reader, metaData, (logger == null) ? this.logger : logger);

		// Time to do the parsing
		reader.parse(inputSource);

		// Save the total processing time for later use
		processingTime = (System.currentTimeMillis() - start) / 1000.0;
	}

	/**
	 * Returns the logger for this reader
	 * 
	 * @return Logger
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Returns the parsing time last time we run the parser, or 0 if not yet
	 * been run.
	 * 
	 * @return double
	 */
	public double getProcessingTime() {
		// Seconds, from milliseconds divided by 1000.0, e.g. 1500 ms gives 1.5.
		return processingTime;
	}

}
