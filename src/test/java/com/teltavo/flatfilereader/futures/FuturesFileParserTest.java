/*
 * Checks that the futures parser unscrambles a sample contract/series file pair from the test
 * classpath, merges each contract's series fields into its row, collects the asset class names,
 * and reports which files are version 4. It also checks that validation drops contracts lacking
 * series data.
 */
package com.teltavo.flatfilereader.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class FuturesFileParserTest {

  private static String sample(String name) throws Exception {
    // The resource URL goes through a URI so that escaped characters become a plain file path,
    // which is the form the parser takes.
    return new File(FuturesFileParserTest.class.getResource("/sample/" + name).toURI()).getPath();
  }

  /**
   * The sample pair is unscrambled and merged; CT3's series has neither composite id nor index
   * name, CT4's family has no series line. Both files end with an empty line, which is skipped.
   */
  @Test
  public void mergesSeriesIntoContracts() throws Exception {
    FuturesFileParser parser = new FuturesFileParser();
    parser.parseFuturesFiles(Collections.singletonList(
        new AbstractMap.SimpleEntry<>(sample("futures-contract.att"), sample("futures-series.att"))));

    Map<String, Map<String, String>> contracts = parser.getContractsSeriesMap();
    // Only CT1 and CT2 remain. CT3 and CT4 appear nowhere, because one lacks its series fields and
    // the other has no series line.
    assertEquals(new HashSet<>(Arrays.asList("CT1", "CT2")), contracts.keySet());
    Map<String, String> ct1 = contracts.get("CT1");
    assertEquals("F1", ct1.get("future_family_id"));
    assertEquals("ESZ6", ct1.get("ticker"));
    assertEquals("S&P 500 Dec 2026", ct1.get("name"));
    assertEquals("Index", ct1.get("asset_sub_class"));
    assertEquals("2026-12-18", ct1.get("last_trade_date"));
    // Series fields are stored next to the contract's own fields under a series_ prefix, so
    // "ticker" and "series_ticker" do not collide.
    assertEquals("ES", ct1.get("series_ticker"));
    assertEquals("E-mini S&P 500", ct1.get("series_name"));
    assertEquals("Equity Index", ct1.get("series_asset_sub_class"));
    assertEquals("CMP1", ct1.get("composite_teltavo_id"));
    assertEquals("S&P 500", ct1.get("distributed_index_name"));
    assertEquals("ESH7", contracts.get("CT2").get("ticker"));

    assertEquals(new HashSet<>(Arrays.asList("Equity", "Bond", "Commodity")), parser.getFutureAssetClassNames());
    // The two files are versioned separately: here the contract file is version 4 and the series
    // file is not.
    assertTrue(parser.isContractVersion4());
    assertFalse(parser.isSeriesVersion4());

    assertTrue(parser.validateContractsSeriesMap());
    // The entry is put into the map the parser returned, and validation both fails and removes it
    // from that same map, so getContractsSeriesMap hands back the parser's live map.
    contracts.put("CT9", Collections.singletonMap("future_family_id", "F9"));
    assertFalse(parser.validateContractsSeriesMap());
    assertFalse(contracts.containsKey("CT9"));
  }
}
