/*
 * Checks the metadata reader against the sample DbMeta.xml on the test classpath. It asserts that
 * every section arrives with its nested elements and dates, that the parsed metadata refuses
 * additions, and which currencies are valid on the days around the DEM to EUR change.
 */
package com.teltavo.flatfilereader.dbmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltavo.flatfilereader.dbmeta.model.CountryMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CountryRef;
import com.teltavo.flatfilereader.dbmeta.model.CurrencyConvergenceMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CurrencyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.IndexMetaData;
import com.teltavo.flatfilereader.dbmeta.model.ModelMetaData;
import com.teltavo.flatfilereader.dbmeta.model.RegionMetaData;
import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.joda.time.LocalDate;
import org.junit.Test;

public class DbMetaFileReaderTest {

	private static TeltavoDbMetaData parseSample() throws Exception {
		// The leading slash resolves the resource from the classpath root rather than from this
		// class's package.
		return new DbMetaFileReader().parse(DbMetaFileReaderTest.class.getResource("/sample/DbMeta.xml"));
	}

	/**
	 * Every section and nested element of the sample lands in the metadata.
	 */
	@Test
	public void parsesEverySection() throws Exception {
		DbMetaFileReader reader = new DbMetaFileReader();
		// This overload also takes a logger. Processing time is only checked to be non-negative
		// because its value depends on the machine.
		TeltavoDbMetaData metaData = reader.parse(getClass().getResource("/sample/DbMeta.xml"), Logger.getLogger("test"));
		assertTrue(reader.getProcessingTime() >= 0.0);

		// The list keeps the sample's order, so index 1 is DEM, the second of three currencies.
		CurrencyMetaData dem = metaData.getAllCurrencyMetaData().get(1);
		assertEquals(Arrays.asList("DEM", "Deutsche Mark", "DM", new LocalDate(1990, 1, 1), new LocalDate(2002, 1, 1)),
				Arrays.asList(dem.getIsoCode(), dem.getDescription(), dem.getSymbol(), dem.getFromDate(), dem.getThruDate()));
		assertEquals(3, metaData.getAllCurrencyMetaData().size());

		List<RegionMetaData> regions = metaData.getAllRegionMetaData();
		assertEquals(Arrays.asList("EUROPE", "Europe", "AMERICAS"),
				Arrays.asList(regions.get(0).getName(), regions.get(0).getDescription(), regions.get(1).getName()));
		CountryMetaData germany = regions.get(0).getCountries().get(0);
		assertEquals(Arrays.asList("1", "DEU", "Germany"), Arrays.asList(germany.getId(), germany.getIsoCode(), germany.getName()));
		// Germany has two currency periods, and the second, EUR, starts on 2002-01-01, the same
		// day DEM's thruDate ends.
		assertEquals(2, germany.getCurrencies().size());
		assertEquals("EUR", germany.getCurrencies().get(1).getIsoCode());
		assertEquals(new LocalDate(2002, 1, 1), germany.getCurrencies().get(1).getFromDate());
		assertEquals("USD", regions.get(1).getCountries().get(0).getCurrencies().get(0).getIsoCode());

		ModelMetaData us1 = metaData.getAllFactorModelMetaData().get(0);
		assertEquals(Arrays.asList("US1", "US equity model", "US1AX", "EQUITY", "USD", "AMERICAS"), Arrays.asList(us1.getName(),
				us1.getDescription(), us1.getMnemonic(), us1.getModelType(), us1.getNumeraire(), us1.getRegion()));
		assertEquals(new LocalDate(2000, 1, 1), us1.getFromDate());
		CountryRef ref = us1.getCountries().get(0);
		// A country reference carries a fade date as well as its own validity period, here
		// open-ended with 9999-12-31.
		assertEquals(Arrays.asList("2", new LocalDate(2001, 1, 1), new LocalDate(2000, 1, 1), new LocalDate(9999, 12, 31)),
				Arrays.asList(ref.getCountryId(), ref.getFadeDate(), ref.getFromDate(), ref.getThruDate()));
		assertEquals(1, metaData.getAllFactorModelMetaData().size());
		ModelMetaData fx1 = metaData.getAllFxModelMetaData().get(0);
		assertEquals("FX1", fx1.getName());
		assertEquals(2, fx1.getCountries().size());

		// The composite family lists its models by name, in file order.
		assertEquals(Arrays.asList("US1", "FX1"), metaData.getAllCompositeFamilyMetaData().get(0).getModels());
		assertEquals("ETF", metaData.getAllCompositeFamilyMetaData().get(0).getName());
		assertEquals(Arrays.asList("US1"), metaData.getAllFutureFamilyMetaData().get(0).getModels());
		assertEquals("EQF", metaData.getAllFutureFamilyMetaData().get(0).getName());

		assertEquals("SPX", metaData.getAllIndexFamilyMetaData().get(0).getName());
		IndexMetaData index = metaData.getAllIndexFamilyMetaData().get(0).getIndexes().get(0);
		assertEquals(Arrays.asList("I1", "SP500", "S&P 500", "SPX"),
				Arrays.asList(index.getId(), index.getName(), index.getDescription(), index.getShortName()));
		// The index keeps a history of official names. The first one ends on 2000-01-01 and the
		// second is "S&P 500".
		assertEquals(2, index.getNames().size());
		assertEquals("S&P 500", index.getNames().get(1).getOfficialName());
		assertEquals(new LocalDate(2000, 1, 1), index.getNames().get(0).getThruDate());

		assertEquals("GICS", metaData.getAllClassificationMetaData().get(0).getName());
		assertEquals(new LocalDate(1999, 1, 1), metaData.getAllClassificationMetaData().get(0).getFromDate());
		// assertEquals compares by value here, so CurrencyConvergenceMetaData must compare by
		// content; identity equality would fail against this freshly built instance.
		assertEquals(new CurrencyConvergenceMetaData("DEM", "EUR", new LocalDate(1999, 1, 1), 1.95583),
				metaData.getAllCurrencyConvergenceMetaData().get(0));
		assertEquals("US1", metaData.getAllCashAssetMetaData().get(0).getModelId());
		// The cash asset entry is tied to model US1 with sequence number 7.
		assertEquals(7, metaData.getAllCashAssetMetaData().get(0).getSequence());
	}

	/**
	 * After the parse the metadata takes no more entries.
	 */
	@Test(expected = IllegalStateException.class)
	public void readOnlyAfterParse() throws Exception {
		// Adding anything to the parsed metadata throws IllegalStateException.
		parseSample().addCurrency(new CurrencyMetaData("GBP", "Pound", "L", new LocalDate(1990, 1, 1), null));
	}

	/**
	 * A currency's fromDate is inclusive, its thruDate exclusive.
	 */
	@Test
	public void currenciesOnDate() throws Exception {
		TeltavoDbMetaData metaData = parseSample();
		// On 1998-12-31 EUR has not yet started, because its fromDate is 1999-01-01. On that date
		// EUR is included, since fromDate is inclusive. On 2002-01-01 DEM drops out, because its
		// thruDate is exclusive.
		assertEquals(Arrays.asList("USD", "DEM"), isoCodes(metaData.getCurrencyMetaDataOnDate(new LocalDate(1998, 12, 31))));
		assertEquals(Arrays.asList("USD", "DEM", "EUR"), isoCodes(metaData.getCurrencyMetaDataOnDate(new LocalDate(1999, 1, 1))));
		assertEquals(Arrays.asList("USD", "EUR"), isoCodes(metaData.getCurrencyMetaDataOnDate(new LocalDate(2002, 1, 1))));
	}

	/**
	 * Keeps the input order so that the assertions also check the order in which currencies are
	 * returned.
	 */
	private static List<String> isoCodes(List<CurrencyMetaData> currencies) {
		List<String> codes = new ArrayList<>();
		for (CurrencyMetaData currency : currencies) {
			codes.add(currency.getIsoCode());
		}
		return codes;
	}
}
