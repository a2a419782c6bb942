/*
 * Tests the fundamental database reader against a small Derby database packed into a jar in a
 * class-wide temporary folder. It covers opening, checking and closing a read-only connection,
 * refusing a missing jar with a fixed message, and fetching per-id values through the Single and
 * Multi prepared statements.
 */
package com.teltavo.flatfilereader.dbfundamental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbFundamentalFileReaderTest {

	/**
	 * As a class rule the folder lives for the whole test class, so the jar is built once and
	 * shared by the tests that need it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private final DbFundamentalFileReader reader = new DbFundamentalFileReader();

	/**
	 * Builds an unencrypted database "fund" and packs it into a jar; returns the jar's path.
	 */
	private static String fundamentalJar() throws Exception {
		File jar = new File(tmp.getRoot(), "fund.jar");
		// An earlier test may already have built the jar. Without this return, newFolder("db")
		// would throw, because that folder would already exist.
		if (jar.exists()) {
			return jar.getPath();
		}
		Path dir = tmp.newFolder("db").toPath();
		// This is an embedded Derby URL naming a database directory, and ";create=true" creates it
		// on first connection.
		String url = "jdbc:derby:" + dir.resolve("fund");
		try (Connection con = DriverManager.getConnection(url + ";create=true"); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE FUNDAMENTAL (teltavo_id VARCHAR(10), data_date DATE, price DOUBLE, beta DOUBLE)");
			// All three rows share one date, and A3's NULL beta checks that missing values are
			// left out of the fetched map.
			st.execute("INSERT INTO FUNDAMENTAL VALUES ('A1', '2026-12-11', 10.5, 1.1), ('A2', '2026-12-11', 20.0, 1.2),"
					+ " ('A3', '2026-12-11', 30.0, NULL)");
		}
		try {
			// Shutting the database down closes its files before they are zipped. Derby signals a
			// successful shutdown by throwing SQLException, which is why the exception is caught
			// and ignored.
			DriverManager.getConnection(url + ";shutdown=true");
		} catch (SQLException e) {
			// Derby reports a shutdown as an exception
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar)); Stream<Path> files = Files.walk(dir)) {
			// Entry names are relative to the db folder, so the jar's root holds the "fund"
			// directory, which matches the database name passed to getConnectionString. The stream
			// is cast to Iterable so that a plain loop can call Files.copy, which throws
			// IOException.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				zip.putNextEntry(new ZipEntry(dir.relativize(file).toString()));
				Files.copy(file, zip);
			}
		}
		return jar.getPath();
	}

	/**
	 * The database in the jar opens, is valid, and is no longer valid once closed.
	 */
	@Test
	public void opensChecksAndClosesJarDatabase() throws Exception {
		String conString = reader.getConnectionString(fundamentalJar(), "fund");
		Connection con = reader.getConnection(conString);
		assertTrue(con.isReadOnly());
		assertTrue(reader.validConnection(con));
		reader.closeConnection(con, conString);
		// Once closed, the same connection object is reported invalid.
		assertFalse(reader.validConnection(con));
	}

	@Test
	public void refusesMissingJar() {
		try {
			reader.getConnection(reader.getConnectionString("/no/such/fund.jar", "fund"));
			fail();
		} catch (SQLException e) {
			// The reader reports a missing jar with an exact message that includes the given path.
			assertEquals("The file /no/such/fund.jar does not exist", e.getMessage());
		}
	}

	/**
	 * One id, then the range A1..A3 asked for A1 and A3 only; A3's NULL beta is left out.
	 */
	@Test
	public void fetchesFundamentalData() throws Exception {
		String conString = reader.getConnectionString(fundamentalJar(), "fund");
		Connection con = reader.getConnection(conString);
		Map<String, PreparedStatement> stmts = reader.getPreparedStmts(con);
		// Only A1 and A3 are asked for, so A2, which lies between them, must not appear.
		SortedSet<String> ids = new TreeSet<>(Arrays.asList("A1", "A3"));

		Map<String, Double> a1 = new HashMap<>();
		a1.put("PRICE", 10.5);
		a1.put("BETA", 1.1);
		Map<String, Map<String, Double>> expected = new HashMap<>();
		expected.put("A1", a1);
		// Column names come back upper-case because Derby stores unquoted identifiers that way.
		assertEquals(expected, reader.getFundmentalMap(stmts.get("Single"), 1, "A1", null, null, ids));

		// A3 has only PRICE because its beta is NULL.
		expected.put("A3", new HashMap<>(Map.of("PRICE", 30.0)));
		// The count 2 equals ids.size(). The range A1..A3 also matches A2, but the ids set filters
		// it out.
		assertEquals(expected, reader.getFundmentalMap(stmts.get("Multi"), 2, null, "A1", "A3", ids));
		// The column list follows the table's order and includes the id and date columns, which
		// the data maps leave out.
		assertEquals(Arrays.asList("TELTAVO_ID", "DATA_DATE", "PRICE", "BETA"),
				reader.getFundamentalColumns(stmts.get("Multi"), 2, null, "A1", "A3"));

		reader.closeStatement(stmts.get("Single"));
		reader.closeStatement(stmts.get("Multi"));
		reader.closeConnection(con, conString);
	}
}
