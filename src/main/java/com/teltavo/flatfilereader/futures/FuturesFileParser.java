/*
 * Reads pairs of futures flat files, a contract file and then its series file, and builds one
 * column map per contract id. Each data line holds a key and a Base64 payload that is unscrambled
 * with that key and the file's data date, then split into columns named by the file's column
 * header. Series columns are merged into every contract of the same family, and contracts left
 * without a series are dropped. The contract map, the family id set and the asset class set
 * accumulate across all pairs, while the family-to-contracts index is rebuilt for each contract
 * file.
 */
package com.teltavo.flatfilereader.futures;

import com.teltavo.utils.encrypt.DigestUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.LocalDate;

public class FuturesFileParser {
  private static final String DATA_DATE_PREFIX = "#DataDate: ";
  private static final String COLUMNS_PREFIX = "#Columns: ";
  private static final String FLAT_FILE_VERSION_PREFIX = "#FlatFileVersion: ";

  private final DigestUtil digestHelper_;
  private final Logger log = Logger.getLogger(FuturesFileParser.class);
  /**
   * Contract id to its column map; series columns are merged into these maps in place and rows are
   * removed from it while parsing.
   */
  private final Map<String, Map<String, String>> contractId_ContractsSeriesMap_;
  /**
   * Family id to the contract ids read from the current contract file only, so a series file can
   * only reach contracts from its paired contract file.
   */
  private Map<String, List<String>> futuresId_contractIdsMap_;
  private final Set<String> futureAssetClassNames_;
  /**
   * Every non-empty series key seen so far; validation checks contracts against this set.
   */
  private final Set<String> futureFamilyIds_;
  /**
   * String.split takes a regex, so the pipe is escaped to match a literal '|'.
   */
  private static final String DELIMITER = "\\|";
  /**
   * Each flag holds the result of the last version header read and stays false when a file has
   * none.
   */
  private boolean isSeriesV4 = false;
  private boolean isContractV4 = false;

  public FuturesFileParser() {
    contractId_ContractsSeriesMap_ = Maps.newHashMapWithExpectedSize(300);
    digestHelper_ = new DigestUtil();
    futureAssetClassNames_ = new HashSet<String>();
    futureFamilyIds_ = new HashSet<String>();
  }

  /**
   * Each entry's key is a contract file and its value the series file paired with it; pairs run in
   * list order.
   */
  public void parseFuturesFiles(List<? extends Map.Entry<String, String>> futureFileNames) {
    for (Map.Entry<String, String> futureFileName : futureFileNames) {
      parseFuturesFiles(futureFileName.getKey(), futureFileName.getValue());
    }
  }

  /**
   * The contract file must be read first, because the series merge looks up the contract ids
   * indexed while reading it.
   */
  private void parseFuturesFiles(String contractFileName, String seriesFileName) {
    parseContractFile(contractFileName);
    parseSeriesFile(seriesFileName);
    validateContractsSeriesMap();
  }

  private void parseContractFile(String contractFileName) {
    Preconditions.checkNotNull(contractFileName, "Contract filename cannot be null");

    String lineInfo = null;
    List<String> colNames = null;
    String[] lineSplit = null;
    LocalDate dataDate = null;
    String contractId = null;
    String cryptedValue = null;
    String deCryptedValue = null;

    // The index is reset here so that contracts from an earlier pair never receive this pair's
    // series columns.
    futuresId_contractIdsMap_ = Maps.newHashMapWithExpectedSize(20);
    BufferedReader contractReader = createInputStream(contractFileName);

    // A file that cannot be opened was already logged by createInputStream, and the pair simply
    // adds nothing.
    if (contractReader == null) {
      return;
    }

    try {
      while ((lineInfo = contractReader.readLine()) != null) {

        // An empty line is skipped.
        if (lineInfo.startsWith("#")) {

          // Header lines must come before the data lines, since each data line uses the date and
          // column names as read so far.
          if (lineInfo.startsWith(DATA_DATE_PREFIX)) {
            dataDate = getDataDate(lineInfo);
          } else if (lineInfo.startsWith(COLUMNS_PREFIX)) {
            colNames = parseColumnNames(lineInfo.substring(COLUMNS_PREFIX.length()));
          } else if (lineInfo.startsWith(FLAT_FILE_VERSION_PREFIX)) {
            isContractV4 = this.isFileVersion4(lineInfo);
          }
        } else if (!lineInfo.isEmpty()) {
          // A data line is "key|payload": the key is the contract id and also the unscrambling key
          // for the payload.
          lineSplit = lineInfo.split(FuturesFileParser.DELIMITER);
          contractId = lineSplit[0];
          cryptedValue = lineSplit[1];
          deCryptedValue = unScrambleValue(contractId, cryptedValue, dataDate);

          Map<String, String> columnValueMap = createColumnValueMap(deCryptedValue, colNames, false);
          contractId_ContractsSeriesMap_.put(contractId, columnValueMap);
          // A contract with no future_family_id column is indexed under a null key.
          updateFuturesContractsMap(columnValueMap.get("future_family_id"), contractId);
        }
      }

    } catch (IOException e) {
      log.warn(e.getMessage());
    } finally {
      try {
        contractReader.close();
      } catch (IOException e) {
        log.warn(e.getMessage());
      }
    }
  }

  private void parseSeriesFile(String seriesFileName) {
    Preconditions.checkNotNull(seriesFileName, "Series file name cannot be null");

    String lineInfo = null;
    List<String> colNames = null;
    String[] lineSplit = null;
    LocalDate dataDate = null;
    String futuresId = null;
    String cryptedValue = null;
    String deCryptedValue = null;

    BufferedReader seriesReader = createInputStream(seriesFileName);

    if (seriesReader == null) {
      return;
    }

    try {
      while ((lineInfo = seriesReader.readLine()) != null) {

        if (lineInfo.startsWith("#")) {

          if (lineInfo.startsWith(DATA_DATE_PREFIX)) {
            dataDate = getDataDate(lineInfo);
          } else if (lineInfo.startsWith(COLUMNS_PREFIX)) {
            colNames = parseColumnNames(lineInfo.substring(COLUMNS_PREFIX.length()));
          } else if (lineInfo.startsWith(FLAT_FILE_VERSION_PREFIX)) {
            isSeriesV4 = this.isFileVersion4(lineInfo);
          }
        } else if (!lineInfo.isEmpty()) {
          lineSplit = lineInfo.split(FuturesFileParser.DELIMITER);
          futuresId = lineSplit[0];
          cryptedValue = lineSplit[1];
          // In a series file the key is the future family id, which links the row to contracts
          // through the index.
          deCryptedValue = unScrambleValue(futuresId, cryptedValue, dataDate);

          Map<String, String> columnValueMap = createColumnValueMap(deCryptedValue, colNames, true);
          updateContractsMap(futuresId, columnValueMap);

          // populate unique futures family ids
          if (futuresId != null && !"".equals(futuresId)) {
            // Only non-empty keys are recorded, so contracts whose family is empty are removed
            // later by validation.
            futureFamilyIds_.add(futuresId);
          }
        }
      }

    } catch (IOException e) {
      log.warn(e.getMessage());
      e.printStackTrace();
    } finally {
      try {
        seriesReader.close();
      } catch (IOException e) {
        log.warn(e.getMessage());
        e.printStackTrace();
      }
    }

  }

  /**
   * Appends the contract id to its family's list, creating the list on first use; repeated ids are
   * kept as duplicates.
   */
  private void updateFuturesContractsMap(String futureFamilyId, String contractId) {
    List<String> contractIds = futuresId_contractIdsMap_.get(futureFamilyId);

    if (contractIds == null) {
      contractIds = new ArrayList<String>();
      futuresId_contractIdsMap_.put(futureFamilyId, contractIds);
    }

    contractIds.add(contractId);
  }

  private void updateContractsMap(String futureFamilyId, Map<String, String> columnValueMap) {

    List<String> contractIds = futuresId_contractIdsMap_.get(futureFamilyId);
    if (contractIds != null) {
      for (String contractId : contractIds) {
        // A column missing from the series header yields null, which counts as non-empty here, so
        // the merge proceeds; removal happens only when both values are exactly empty strings.
        if (!"".equals(columnValueMap.get("composite_teltavo_id")) || !"".equals(columnValueMap.get("distributed_index_name"))) {
          Map<String, String> contractValueMap = contractId_ContractsSeriesMap_.get(contractId);
          // putAll lets series values replace contract values for shared column names, which is
          // why getColName renames ticker, name and asset_sub_class.
          contractValueMap.putAll(columnValueMap);
        } else {
          contractId_ContractsSeriesMap_.remove(contractId);
          if (log.isDebugEnabled())
            log.debug("Removing Future Asset with TeltavoId = " + contractId + " and Future Family id = " + futureFamilyId
                + " as both Index and composite teltavo id fields are empty in series file");
        }
      }
    }
  }

  private Map<String, String> createColumnValueMap(String colInfo, List<String> colNames, boolean isSeriesFile) {

    String[] cols = colInfo.split(FuturesFileParser.DELIMITER);
    Map<String, String> colNameValueMap = Maps.newHashMapWithExpectedSize(20);

    // Column 0 names the key, which is not part of the payload, so name i takes payload field i-1:
    // names "id|name|future_family_id" with payload "Gold|F1" give name=Gold and
    // future_family_id=F1.
    for (int colIndex = 1; colIndex < colNames.size(); colIndex++) {
      colNameValueMap.put(getColName(colNames.get(colIndex), isSeriesFile), getColValue(cols, colIndex));
    }

    // populate unique asset class names
    String assetClass = colNameValueMap.get("asset_class");
    if (assetClass != null && !"".equals(assetClass)) {
      futureAssetClassNames_.add(assetClass);
    }

    return colNameValueMap;
  }

  private String getColValue(String[] cols, int colIndex) {
    String colValue = "";

    // Fields missing from the payload become "", including trailing empty fields that split drops:
    // payload "Gold|" yields a single field, so future_family_id is "".
    if ((colIndex - 1) < cols.length) {
      colValue = cols[colIndex - 1];
    }

    return colValue;
  }

  /**
   * Series columns that share a name with contract columns get a series_ prefix, so merging keeps
   * both values.
   */
  private String getColName(String colName, boolean isSeriesFile) {
    String newColName = colName;

    if (isSeriesFile) {
      if ("ticker".equals(colName)) {
        newColName = "series_ticker";
      } else if ("name".equals(colName)) {
        newColName = "series_name";
      } else if ("asset_sub_class".equals(colName)) {
        newColName = "series_asset_sub_class";
      }
    }
    return newColName;
  }

  private LocalDate getDataDate(String lineInfo) {
    String dateStr = lineInfo.substring(DATA_DATE_PREFIX.length());
    // Joda's LocalDate.parse expects an ISO date such as yyyy-MM-dd and throws on any other form.
    return LocalDate.parse(dateStr);
  }

  private boolean isFileVersion4(String lineInfo) {
    String versionNumber = lineInfo.substring(FLAT_FILE_VERSION_PREFIX.length());
    boolean isVersion4 = false;
    try {
      // Any numeric version of at least 4 counts: "4" or "4.1" give true, while "3.9" or a
      // non-numeric value such as "v4" give false.
      isVersion4 = Double.parseDouble(StringUtils.trimToEmpty(versionNumber)) >= 4;
    } catch (NumberFormatException e) {
      isVersion4 = false;
    }
    return isVersion4;
  }

  private String unScrambleValue(String deCryptionKey, String cryptedValue, LocalDate dataDate) {
    // The payload is decoded from Base64 before unscrambling; the same key and data date must
    // match those used when the file was written.
    byte[] byteValue = Base64.decodeBase64(cryptedValue);
    return digestHelper_.unscrambleString(byteValue, deCryptionKey, dataDate, "");
  }

  private List<String> parseColumnNames(String colsString) {
    return Arrays.asList(colsString.split(FuturesFileParser.DELIMITER));
  }

  /**
   * The reader owns the file stream and closes it when closed; null is returned when the file is
   * missing.
   */
  @SuppressWarnings("resource")
  private BufferedReader createInputStream(String fileName) {
    FileInputStream fstream = null;
    BufferedReader reader = null;

    try {
      fstream = new FileInputStream(fileName);
      reader = new BufferedReader(new InputStreamReader(fstream, StandardCharsets.UTF_8));
    } catch (FileNotFoundException e) {
      log.warn(e.getMessage());
    }

    return reader;
  }

  /**
   * Returns the live map itself, so changes made by callers affect later validation.
   */
  public Map<String, Map<String, String>> getContractsSeriesMap() {
    return contractId_ContractsSeriesMap_;
  }

  public Set<String> getFutureAssetClassNames() {
    return Collections.unmodifiableSet(futureAssetClassNames_);
  }

  /**
   * Contract ids are gathered first and removed after the loop, since removing entries while
   * iterating entrySet would throw ConcurrentModificationException.
   */
  public boolean validateContractsSeriesMap() {
    String familyId = null;
    String contractId = null;

    Set<String> invalidLinesPresent = new HashSet<String>();
    for (Map.Entry<String, Map<String, String>> entry : getContractsSeriesMap().entrySet()) {
      contractId = entry.getKey();
      Map<String, String> valueMap = entry.getValue();
      familyId = valueMap.get("future_family_id");

      // Validation runs over the whole accumulated map after each pair, checking against every
      // series key seen so far.
      if (!futureFamilyIds_.contains(familyId)) {
        invalidLinesPresent.add(contractId);
        if (log.isDebugEnabled())
          log.debug("Removing Future Asset with TeltavoId = " + contractId + " and Future Family id = " + familyId
              + " because there is not a corresponding entry in the series file for this contract's series.");
      }
    }

    for (String invalid : invalidLinesPresent) {
      getContractsSeriesMap().remove(invalid);
    }
    // True only when no contract had to be removed.
    return invalidLinesPresent.isEmpty();
  }

  public boolean isSeriesVersion4() {
    return isSeriesV4;
  }

  public boolean isContractVersion4() {
    return isContractV4;
  }

}
