/*
 * Walks through one delivery from the command line. It finds the metadata XML under the given
 * folder, parses it, and prints the currencies, the regions with their countries' currency
 * periods, the models, the families, the indexes, the classifications, the convergences and the
 * number of cash asset ids. It then prints the currencies valid on the given date and the model
 * family's trading dates. With five or more arguments it also parses one futures contract/series
 * file pair. With eight or more it opens the fundamental database in a jar, queries it for one id
 * and then for the whole id range, and closes the statements before the connection.
 */
import com.teltavo.flatfilereader.dbfundamental.DbFundamentalFileReader;
import com.teltavo.flatfilereader.dbmeta.DbMetaFileReader;
import com.teltavo.flatfilereader.dbmeta.model.ClassificationMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CompositeFamilyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CountryCurrencyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CountryMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CountryRef;
import com.teltavo.flatfilereader.dbmeta.model.CurrencyConvergenceMetaData;
import com.teltavo.flatfilereader.dbmeta.model.CurrencyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.FutureFamilyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.IndexFamilyMetaData;
import com.teltavo.flatfilereader.dbmeta.model.IndexMetaData;
import com.teltavo.flatfilereader.dbmeta.model.IndexNameMetaData;
import com.teltavo.flatfilereader.dbmeta.model.ModelCalenderTradingDates;
import com.teltavo.flatfilereader.dbmeta.model.ModelMetaData;
import com.teltavo.flatfilereader.dbmeta.model.RegionMetaData;
import com.teltavo.flatfilereader.dbmeta.model.TeltavoDbMetaData;
import com.teltavo.flatfilereader.dbmeta.utils.DbMetaXMLFileFinder;
import com.teltavo.flatfilereader.futures.FuturesFileParser;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.joda.time.LocalDate;

/**
 * Reads a delivery the way a caller's program would: the metadata XML, a model family's calendar,
 * optionally a futures contract/series pair and a fundamental database jar.
 */
public class FlatFileReaderExample {

	public static void main(String[] args) throws Exception {
		// The accepted argument counts are 3, 5, and 8 or more. A count of 4 would give a contract
		// file without its series file, 6 a jar without a database name, and 7 no id at all. For
		// example, 5 arguments pass this check and run the futures part but not the fundamental
		// part.
		if (args.length < 3 || args.length == 4 || args.length == 6 || args.length == 7) {
			System.out.println("usage: FlatFileReaderExample <folder> <date yyyy-MM-dd> <model family>"
					+ " [<contract file> <series file> [<fundamental jar> <db name> <teltavo id>...]]");
			return;
		}
		// BasicConfigurator sends log4j output to the console. Setting the root logger to WARN
		// keeps the readers' info and debug lines out of the printed listing.
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.WARN);

		File dbMetaFile = DbMetaXMLFileFinder.getDbMetaXMLFile(args[0]);
		System.out.println("DbMeta.xml: " + dbMetaFile);
		// The reader takes a URL, so the found file is turned into one through its URI.
		TeltavoDbMetaData metaData = new DbMetaFileReader().parse(dbMetaFile.toURI().toURL());

		System.out.println("currencies: " + metaData.getAllCurrencyMetaData().size());
		for (CurrencyMetaData currency : metaData.getAllCurrencyMetaData()) {
			System.out.println("  " + currency.getIsoCode() + " " + currency.getDescription() + " " + currency.getFromDate()
					+ " - " + currency.getThruDate());
		}
		System.out.println("regions: " + metaData.getAllRegionMetaData().size());
		for (RegionMetaData region : metaData.getAllRegionMetaData()) {
			System.out.println("  " + region.getName() + " countries: " + region.getCountries().size());
			for (CountryMetaData country : region.getCountries()) {
				System.out.print("    " + country.getId() + " " + country.getIsoCode() + " " + country.getName() + ":");
				for (CountryCurrencyMetaData currency : country.getCurrencies()) {
					System.out.print(" " + currency.getIsoCode() + " " + currency.getFromDate() + " - " + currency.getThruDate());
				}
				System.out.println();
			}
		}
		for (ModelMetaData model : metaData.getAllFactorModelMetaData()) {
			printModel("model", model);
		}
		for (ModelMetaData model : metaData.getAllFxModelMetaData()) {
			printModel("fx model", model);
		}
		for (CompositeFamilyMetaData family : metaData.getAllCompositeFamilyMetaData()) {
			System.out.println("composite family: " + family.getName() + " models " + family.getModels());
		}
		for (FutureFamilyMetaData family : metaData.getAllFutureFamilyMetaData()) {
			System.out.println("future family: " + family.getName() + " models " + family.getModels());
		}
		for (IndexFamilyMetaData family : metaData.getAllIndexFamilyMetaData()) {
			System.out.println("index family: " + family.getName() + " indexes: " + family.getIndexes().size());
			for (IndexMetaData index : family.getIndexes()) {
				System.out.println("  " + index.getId() + " " + index.getName() + " (" + index.getShortName() + ")");
				for (IndexNameMetaData name : index.getNames()) {
					System.out.println("    " + name.getOfficialName() + " " + name.getFromDate() + " - " + name.getThruDate());
				}
			}
		}
		for (ClassificationMetaData classification : metaData.getAllClassificationMetaData()) {
			System.out.println("classification: " + classification.getName() + " " + classification.getDescription());
		}
		for (CurrencyConvergenceMetaData convergence : metaData.getAllCurrencyConvergenceMetaData()) {
			System.out.println("currency convergence: " + convergence.getOldIsoCode() + " -> " + convergence.getNewIsoCode()
					+ " on " + convergence.getEffectiveDate() + " ratio " + convergence.getRatio());
		}
		System.out.println("cash asset ids: " + metaData.getAllCashAssetMetaData().size());
		// Joda parses the second argument as an ISO date, so "2026-12-11" works, and a malformed
		// string throws IllegalArgumentException before any futures or fundamental work starts.
		LocalDate date = new LocalDate(args[1]);
		for (CurrencyMetaData currency : metaData.getCurrencyMetaDataOnDate(date)) {
			System.out.println("currency on " + date + ": " + currency.getIsoCode());
		}

		// The calendar test in this document shows that family US1 reads AXUS1-calendar.att from
		// the folder or a folder above it, skipping comment lines and keeping only the first field
		// of each line.
		System.out.println("trading dates of " + args[2] + ": "
				+ ModelCalenderTradingDates.parseCalenderFileAndGetTradingdates(args[2], args[0]));

		if (args.length >= 5) {
			FuturesFileParser futures = new FuturesFileParser();
			// The entry's key is the contract file and its value the series file. A list is
			// passed, so only this single pair is parsed.
			futures.parseFuturesFiles(Collections.singletonList(new AbstractMap.SimpleEntry<>(args[3], args[4])));
			// Each key is a contract id and each value maps field names to values, with the series
			// fields merged in under a series_ prefix.
			for (Map.Entry<String, Map<String, String>> contract : futures.getContractsSeriesMap().entrySet()) {
				System.out.println("contract " + contract.getKey() + ": " + contract.getValue());
			}
			System.out.println("future asset classes: " + futures.getFutureAssetClassNames());
		}

		if (args.length >= 8) {
			DbFundamentalFileReader fundamental = new DbFundamentalFileReader();
			// args[5] is the jar path and args[6] the name of the database inside it.
			String conString = fundamental.getConnectionString(args[5], args[6]);
			Connection con = fundamental.getConnection(conString);
			Map<String, PreparedStatement> stmts = fundamental.getPreparedStmts(con);
			// The TreeSet sorts and de-duplicates the ids given from args[7] on, so first() and
			// last() bound the range for the Multi query. For example, ids "A3 A1" give first A1
			// and last A3.
			SortedSet<String> ids = new TreeSet<>(Arrays.asList(args).subList(7, args.length));
			// The Single statement takes a count of 1 and one id, with both range bounds null.
			System.out.println("fundamental columns: "
					+ fundamental.getFundamentalColumns(stmts.get("Single"), 1, ids.first(), null, null));
			System.out.println("fundamental data of " + ids.first() + ": "
					+ fundamental.getFundmentalMap(stmts.get("Single"), 1, ids.first(), null, null, ids));
			// The Multi statement takes ids.size() and the range bounds. The test shows that ids
			// in the range but not in the set, such as A2 between A1 and A3, are left out.
			System.out.println("fundamental data of " + ids + ": "
					+ fundamental.getFundmentalMap(stmts.get("Multi"), ids.size(), null, ids.first(), ids.last(), ids));
			// Both statements are closed before the connection they were prepared on.
			fundamental.closeStatement(stmts.get("Single"));
			fundamental.closeStatement(stmts.get("Multi"));
			fundamental.closeConnection(con, conString);
		}
	}

	/**
	 * Prints one model on a single line: its kind label, name, type, numeraire and region, then
	 * each country reference with its fade date. The final println ends the line.
	 */
	private static void printModel(String kind, ModelMetaData model) {
		System.out.print(kind + ": " + model.getName() + " " + model.getModelType() + " numeraire " + model.getNumeraire()
				+ " region " + model.getRegion() + " country refs:");
		for (CountryRef ref : model.getCountries()) {
			System.out.print(" " + ref.getCountryId() + " (fades " + ref.getFadeDate() + ")");
		}
		System.out.println();
	}
}
