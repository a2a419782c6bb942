package com.teltavo.flatfilereader.dbfundamental;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.apache.log4j.Logger;

/**
 * Helper class for creating a connection to the fundamental db and reading the results of its queries.
 * 
 */
public class DbFundamentalFileReader {

	/** The name of the fundamental table. */
	protected static final String FUND_TABLE = "FUNDAMENTAL";

	/** Constants needed for establishing the connection */
	private static final String DRIVER = "org.apache.derby.jdbc.EmbeddedDriver";
	private static final String BOOTPASSWORD = "bootPassword=a";
	private static final int[] NOTFORYOU = { 'C', 'H', 'A', 'N', 'G', 'E', '_', 'M', 'E' };
	private static final String SHUTDOWN = "shutdown=true";

	private final Logger log = Logger.getLogger(DbFundamentalFileReader.class);

	/**
	 * Loads the Derby embedded driver once per class load so DriverManager can resolve jdbc:derby
	 * URLs. A missing driver is only printed here, so the failure shows up later at getConnection.
	 */
	static {
		try {
			Class.forName(DRIVER);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Given an assetId, execute the passed in query and turn the data from the db into a Map.
	 * 
	 * @return a map containing the fetched data structured as: Map<teltavo_id, Map<descriptor, value>>
	 * 
	 * @throws SQLException
	 *             - if an error from the db occurs
	 */
	public Map<String, Map<String, Double>> getFundmentalMap(PreparedStatement ps, int size, String identity, String minId,
			String maxId, SortedSet<String> assetIds) throws SQLException {
		// Keyed by teltavo_id; an empty map comes back when no row matches or no returned id is in
		// assetIds.
		Map<String, Map<String, Double>> fundamentalData = new HashMap<String, Map<String, Double>>();

		ResultSet rs = null;
		
		// Set the value in the prepared statement and execute the query to get the data
		if (size == 1) {
			ps.setString(1, identity);
			rs = ps.executeQuery();
		} else {
			ps.setString(1, minId);
			ps.setString(2, maxId);
			rs = ps.executeQuery();
		}
		
		// Create a list of the column names from the db table
		ResultSetMetaData metaData = rs.getMetaData();
		// Names are kept zero-based while JDBC columns are one-based, hence i + 1.
		List<String> columnNames = new ArrayList<String>();
		int numCols = metaData.getColumnCount();
		for (int i = 0; i < numCols; i++) {
			columnNames.add(metaData.getColumnName(i + 1));
		}

		// Create the map from the returned data set
		int teltavoIdIndex = rs.findColumn("teltavo_id");
		try {			
			while (rs.next()) {
				String teltavoID = rs.getString(teltavoIdIndex);
				// The range query can return ids between minId and maxId that were not asked for,
				// so only ids in assetIds are kept. A repeated id replaces the earlier row.
				if (assetIds.contains(teltavoID)) {					
					Map<String, Double> rowData = new HashMap<String, Double>();
					// Starts at index 2, so the first two columns are never put in the descriptor
					// map; only the third column onward become descriptors.
					for (int i = 2; i < numCols; i++) {
						double value = rs.getDouble(i + 1);
						// getDouble reads SQL NULL as 0.0, so wasNull keeps nulls out of the map
						// instead of storing a false zero.
						if (!rs.wasNull()) {
							rowData.put(columnNames.get(i), value);
						}
					}
					fundamentalData.put(teltavoID, rowData);
				}	
			}
		} finally {
			// The result set is closed even if reading fails; the statement itself stays open for
			// the caller to reuse.
			rs.close();
		}

		return fundamentalData;
	}

	/**
	 * Gets the list of descriptors available in the connected database for the specified asset or asset range
	 * 
	 * @return a list of string representing the fundamental column names
	 * 
	 * @throws SQLException - if an error from the db occurs
	 */
	public List<String> getFundamentalColumns(PreparedStatement ps, int size, String identity, 
			String minId,String maxId) throws SQLException {
		// Binds parameters the same way as getFundmentalMap; only the column names of the result
		// are used, not its rows.
		ResultSet rs = null;

		// Set the value in the prepared statement and execute the query to get the data
		if (size == 1) {
			ps.setString(1, identity);
			rs = ps.executeQuery();
		} else {
			ps.setString(1, minId);
			ps.setString(2, maxId);
			rs = ps.executeQuery();
		}

		List<String> columnNames = new ArrayList<String>();
		try {
			ResultSetMetaData metaData = rs.getMetaData();

			// Create a list of the column names from the db table
			int numCols = metaData.getColumnCount();
			for (int i = 0; i < numCols; i++) {
				columnNames.add(metaData.getColumnName(i + 1));
			}
		}
		finally {
			rs.close();
		}

		return columnNames;
	}

	/**
	 * A creator method for the prepared statements for the single and multiple asset queries.
	 * 
	 * @param conn
	 *            - the connection to the database
	 * @return a Map of the Prepared statements, keyed by "Single" and "Multi" for the single and multiple asset queries respectively.
	 * 
	 * @throws SQLException
	 *             - if an error from the DB occurs
	 */
	public Map<String, PreparedStatement> getPreparedStmts(Connection conn) throws SQLException{
		synchronized(this){
			// The caller owns both statements and releases them through closeStatement.
			Map<String, PreparedStatement> fundConnObjects = new HashMap<String, PreparedStatement>();
		
			// Create the single asset query
			String query = "SELECT * FROM " + FUND_TABLE + " WHERE teltavo_id = ?";
			PreparedStatement singleAssetStmt = conn.prepareStatement(query);
		
			// Create the multiple asset query
			query = "SELECT * FROM " + FUND_TABLE + " where teltavo_id between ? and ?";			
			PreparedStatement multiAssetStmt = conn.prepareStatement(query);	
		
			// put them in a map for returning
			fundConnObjects.put("Single", singleAssetStmt);
			fundConnObjects.put("Multi", multiAssetStmt);
		
			return fundConnObjects;
		}
	}

	/**
	 * Creates a read-only connection to the fundamental database using the passed connection string
	 * 
	 * @param conString - the connection string, containing the jar file path in parentheses
	 * @return the connection to the DB inside the jar file
	 * @throws SQLException - if an error from the DB occurs or the connection file does not exist
	 */
	public Connection getConnection(String conString) throws SQLException{
		synchronized(this){
			boolean connectionFileExists = connectionFileExists(conString);
			if (!connectionFileExists){
				// The path is the text between the parentheses, e.g.
				// "jdbc:derby:jar:(/data/f.jar)db" gives "/data/f.jar".
				String filename = conString.substring(conString.indexOf('(') + 1, conString.indexOf(')'));
				throw new SQLException("The file " + filename + " does not exist");
			}		
			StringBuilder myPassword = new StringBuilder(BOOTPASSWORD);
			for(int i:NOTFORYOU){
				myPassword.append((char)i);
			}		
			Connection con = DriverManager.getConnection(conString + ";" + myPassword.toString() );
		
			// Set the con to read only
			con.setReadOnly(true);		
		
			return con;	
		}	
	}
	
	/**
	 * Verify that the jar file containing the database of the connection string exists
	 * 
	 * @return - true for the existence of the filename field; false otherwise
	 */
	private boolean connectionFileExists(String conString){
		synchronized(this){
			if(conString == null){
				return false;
			}			
			// A missing '(' makes the path start at index 0; a missing ')' makes substring throw
			// StringIndexOutOfBoundsException. A null string returns false before either check.
			int firstIndex = conString.indexOf('(') + 1;
			int secondIndex = conString.indexOf(')');
			String connectionFileName = conString.substring(firstIndex, secondIndex);
			File connectionFile = new File(connectionFileName);
			return connectionFile.exists();
		}	
	}
	
	/**
	 * Creates the connection string
	 * 
	 * @param jarPath The jar file containing the database
	 * @param dbName The name of the database inside the jar file
	 * @return the connection string
	 */
	public String getConnectionString(String jarPath, String dbName){
		StringBuffer sb = new StringBuffer();
		// Builds, e.g., jarPath "/data/f.jar" and dbName "db" into
		// "jdbc:derby:jar:(/data/f.jar)db".
		sb.append("jdbc:derby:jar:(");
		sb.append(jarPath);
		sb.append(')');		
		sb.append(dbName);		
		return sb.toString();
	}			

	/**
	 * Verify that a connection is valid by making an attempt to get the meta data for the specified connection.  An
	 * exception thrown indicates the connection is no longer valid.
	 * 
	 * @param conn - to check for validity
	 * @return - a boolean; true for a valid connection; false otherwise
	 */
	public boolean validConnection(Connection conn){
		boolean success = false;
		
		try {
			// Any SQLException from getMetaData counts as an invalid connection; it is logged, not
			// rethrown.
			conn.getMetaData();
			success = true;
		} catch (SQLException e) {
			log.warn(e.getMessage());
			// Return false
		}
		return success;
	}
	
	/**
	 * Close the specified prepared statement.
	 * 
	 * @param stmt - the prepared statement to close
	 * @throws SQLException - if an error occurs from the DB 
	 */
	public void closeStatement(PreparedStatement stmt) throws SQLException{
		synchronized(this){
			stmt.close();
		}		
	}	
	
	/**
	 * Close the connection to the database
	 * 
	 * @param con - the connection to close
	 * @param conString - the connection string of the database to shut down
	 * @throws SQLException - if an error occurs closing the connection
	 */
	public void closeConnection(Connection con, String conString) throws SQLException{			
		synchronized(this){		
			// With a null connection nothing is closed and the database is not shut down.
			if(con != null){
				// Close the connection
				con.close();
				
				// Close the DB.  The con string is the base db uri plus the name of the jar file
				StringBuilder shutconString = new StringBuilder(conString).append(";").append(SHUTDOWN);
				try{
					// Derby shuts a database down through the shutdown=true attribute and reports
					// success by throwing SQLException, so the exception is only logged.
					DriverManager.getConnection(shutconString.toString());
				}
				catch(SQLException e){
					log.warn(e.getMessage());
				}				
			}			
		}			
	}	
}
