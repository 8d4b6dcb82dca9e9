/*
 * Tests SnmpTrapFilterApp: how the configuration file is chosen, how prefixes are read and loaded,
 * which error each bad input raises, and how match treats OIDs close to a loaded prefix. Each test
 * gets a fresh app from setUp. tearDown clears the configuration system property so one test's
 * setting cannot change which file another test loads. The YAML fixtures are opened by relative
 * paths under test/resources, and the default-file test reads snmp.yaml from the working
 * directory, so the tests must run with the project root as the working directory.
 */
package com.garnolix.hendley.greg.snmptrapfilter;

import com.amihaiemil.eoyaml.exceptions.YamlIndentationException;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidPrefixFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.YamlFileMissingTrapTypeOidPrefixList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SnmpTrapFilterAppTest {
	
	SnmpTrapFilterApp snmpTrapFilterApp;

	@BeforeEach
	void setUp() throws Exception {
		this.snmpTrapFilterApp = new SnmpTrapFilterApp();
	}

	@AfterEach
	void tearDown() throws Exception {
		this.snmpTrapFilterApp = null;
		// System properties are process-wide; without this, testLoadPrefixesDefault could read
		// alternateSnmp.yaml after testLoadPrefixesSystemProperty has run.
		System.clearProperty(SnmpTrapFilterApp.SystemPropertyKeyForConfigurationFile);
	}

	/**
	 * The prefix format is checked while loading, not when match is called, so the error surfaces
	 * from loadPrefixes.
	 */
	@Test
	void testLoadPrefixesWhereATrapTypeOidPrefixIsMissingInitialDot() {
		this.snmpTrapFilterApp.setConfigurationFileName("test/resources/missingInitialDotSnmp.yaml");
		assertThrows(TrapTypeOidPrefixFormatError.class, () -> {this.snmpTrapFilterApp.loadPrefixes();});
	}


	/**
	 * No prefixes are loaded here, so the error comes from checking the OID's own format rather
	 * than from comparing it with a prefix.
	 */
	@Test
	void testMatchWhereTrapTypeOidIsMissingInitialDot() {
		String trapTypeOidWithMissingInitialDot = "1.2.3.4.5.6";
		assertThrows(TrapTypeOidFormatError.class, () -> {this.snmpTrapFilterApp.match(trapTypeOidWithMissingInitialDot);});
	}

	/**
	 * Reads back through getPrefixStrings and checks size and membership, not order; six distinct
	 * prefixes in the file must come back as six.
	 */
	@Test
	void testLoadPrefixesFromYamlFile() throws IOException, YamlFileMissingTrapTypeOidPrefixList, TrapTypeOidPrefixFormatError {
		File yamlFile = new File("./test/resources/snmp.yaml");
		this.snmpTrapFilterApp.loadPrefixesFromYamlFile(yamlFile);
		List<String> expected = new ArrayList<String>();
		expected.add(".1.3.6.1.6.3.1.1.5");
		expected.add(".1.3.6.1.2.1.10.166.3");
		expected.add(".1.3.6.1.4.1.9.9.117.2");
		expected.add(".1.3.6.1.2.1.10.32.0.1");
		expected.add(".1.3.6.1.2.1.14.16.2.2");
		expected.add(".1.3.6.1.4.1.9.10.137.0.1");
		List<String> actual = this.snmpTrapFilterApp.getPrefixStrings();
		assertEquals(expected.size(), actual.size(), "Same size");
		for(String eachExpected : expected) {
			assertTrue(actual.contains(eachExpected), eachExpected+" is included");
		}
	}
	
	/**
	 * Expects the library's indentation error to pass through loadPrefixesFromYamlFile unwrapped.
	 */
	@Test
	void testLoadPrefixesFromYamlFileMisformatted() {
		File yamlFile = new File("./test/resources/misformatted.yaml");
		assertThrows(YamlIndentationException.class, () -> {this.snmpTrapFilterApp.loadPrefixesFromYamlFile(yamlFile);});
	}
	
	/**
	 * Expects the file-open failure as FileNotFoundException, which the CLI maps to status 2.
	 */
	@Test
	void testLoadPrefixesFromYamlFileMissing() {
		File yamlFile = new File("./test/resources/missingFile");
		assertThrows(FileNotFoundException.class, () -> {this.snmpTrapFilterApp.loadPrefixesFromYamlFile(yamlFile);});
	}

	/**
	 * Expects the file to parse as a mapping but lack a trap-type-oid-prefix sequence, reaching
	 * the null check.
	 */
	@Test
	void testLoadPrefixesFromYamlFileListMissing() {
		File yamlFile = new File("./test/resources/team.yml");
		assertThrows(YamlFileMissingTrapTypeOidPrefixList.class, () -> {this.snmpTrapFilterApp.loadPrefixesFromYamlFile(yamlFile);});
	}
	
	/**
	 * Unlike the load tests, this asserts list equality, so file order is part of what
	 * prefixStringsFromYamlFile must return.
	 */
	@Test
	void testPrefixStringsFromYamlFile() throws YamlFileMissingTrapTypeOidPrefixList, FileNotFoundException, IOException {
		File yamlFile = new File("./test/resources/snmp.yaml");
		List<String> actual = this.snmpTrapFilterApp.prefixStringsFromYamlFile(yamlFile);
		List<String> expected = new ArrayList<String>();
		expected.add(".1.3.6.1.6.3.1.1.5");
		expected.add(".1.3.6.1.2.1.10.166.3");
		expected.add(".1.3.6.1.4.1.9.9.117.2");
		expected.add(".1.3.6.1.2.1.10.32.0.1");
		expected.add(".1.3.6.1.2.1.14.16.2.2");
		expected.add(".1.3.6.1.4.1.9.10.137.0.1");
		assertEquals(expected, actual);
	}
	
	/**
	 * Relies on the name resolving to snmp.yaml in the working directory, which must hold exactly
	 * the one prefix .1.2.3.4, unlike the six-prefix test/resources/snmp.yaml.
	 */
	@Test
	void testLoadPrefixesDefault() throws FileNotFoundException, YamlFileMissingTrapTypeOidPrefixList, IOException, TrapTypeOidPrefixFormatError {
		this.snmpTrapFilterApp.loadPrefixes();
		List<String> actual = this.snmpTrapFilterApp.getPrefixStrings();
		assertEquals(1, actual.size(), "Number of prefix strings");
		assertTrue(actual.contains(".1.2.3.4"), "contains .1.2.3.4");
	}
	
	/**
	 * The property is read because no name was set on the instance; tearDown removes it
	 * afterwards.
	 */
	@Test
	void testLoadPrefixesSystemProperty() throws FileNotFoundException, YamlFileMissingTrapTypeOidPrefixList, IOException, TrapTypeOidPrefixFormatError {
		System.setProperty(SnmpTrapFilterApp.SystemPropertyKeyForConfigurationFile, "./test/resources/alternateSnmp.yaml");
		this.snmpTrapFilterApp.loadPrefixes();
		List<String> actual = this.snmpTrapFilterApp.getPrefixStrings();
		assertEquals(2, actual.size(), "Number of prefix strings");
		assertTrue(actual.contains(".9.8.7.6"), "contains .9.8.7.6");
		assertTrue(actual.contains(".5.4.3.2"), "contains .5.4.3.2");		
	}
	
	/**
	 * A name set on the instance takes precedence over both the property and the default.
	 */
	@Test
	void testLoadPrefixesAfterSettingConfigurationFileName() throws FileNotFoundException, YamlFileMissingTrapTypeOidPrefixList, IOException, TrapTypeOidPrefixFormatError {
		this.snmpTrapFilterApp.setConfigurationFileName("./test/resources/snmp.yaml");
		this.snmpTrapFilterApp.loadPrefixes();
		List<String> actual = this.snmpTrapFilterApp.getPrefixStrings();
		assertEquals(6, actual.size(), "Number of prefixes");
		assertTrue(actual.contains(".1.3.6.1.6.3.1.1.5"), "contains .1.3.6.1.6.3.1.1.5");
		assertTrue(actual.contains(".1.3.6.1.2.1.10.166.3"), "contains .1.3.6.1.2.1.10.166.3");
		assertTrue(actual.contains(".1.3.6.1.4.1.9.9.117.2"), "contains .1.3.6.1.4.1.9.9.117.2");
		assertTrue(actual.contains(".1.3.6.1.2.1.10.32.0.1"), "contains .1.3.6.1.2.1.10.32.0.1");
		assertTrue(actual.contains(".1.3.6.1.2.1.14.16.2.2"), "contains .1.3.6.1.2.1.14.16.2.2");
		assertTrue(actual.contains(".1.3.6.1.4.1.9.10.137.0.1"), "contains .1.3.6.1.4.1.9.10.137.0.1");
	}
	
	@Test
	void testLoadPrefixStrings() throws TrapTypeOidPrefixFormatError {
		List<String> originalPrefixStrings = new ArrayList<String>();
		originalPrefixStrings.add(".1.3.6.1.6.3.1.1.5");
		originalPrefixStrings.add(".1.3.6.1.2.1.10.166.3");
		originalPrefixStrings.add(".1.3.6.1.4.1.9.9.117.2");
		originalPrefixStrings.add(".1.3.6.1.2.1.10.32.0.1");
		originalPrefixStrings.add(".1.3.6.1.2.1.14.16.2.2");
		originalPrefixStrings.add(".1.3.6.1.4.1.9.10.137.0.1");
		this.snmpTrapFilterApp.loadPrefixStrings(originalPrefixStrings);
		List<String> returnedPrefixStrings = this.snmpTrapFilterApp.getPrefixStrings();
		assertEquals(originalPrefixStrings.size(), returnedPrefixStrings.size(), "Same size");
		for(String eachOriginal : originalPrefixStrings) {
			assertTrue(returnedPrefixStrings.contains(eachOriginal), eachOriginal+" is included");
		}
	}
	
	/**
	 * The OID extends the loaded prefix .1.3.6.1.4.1.9.9.117.2 by two more arcs, .0.1, so it
	 * matches.
	 */
	@Test
	void testMatchGiven1() throws IOException, YamlFileMissingTrapTypeOidPrefixList, TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
		File yamlFile = new File("./test/resources/snmp.yaml");
		this.snmpTrapFilterApp.loadPrefixesFromYamlFile(yamlFile);
		String trapTypeOidString = ".1.3.6.1.4.1.9.9.117.2.0.1";
		boolean actual = this.snmpTrapFilterApp.match(trapTypeOidString);
		assertTrue(actual);
	}
	
	/**
	 * This OID lacks the final arc .2 of the loaded .1.3.6.1.4.1.9.9.117.2, so sharing leading
	 * arcs with a prefix is not enough; the whole prefix must be present.
	 */
	@Test
	void testMatchGiven2() throws IOException, YamlFileMissingTrapTypeOidPrefixList, TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
		File yamlFile = new File("./test/resources/snmp.yaml");
		this.snmpTrapFilterApp.loadPrefixesFromYamlFile(yamlFile);
		String trapTypeOidString = ".1.3.6.1.4.1.9.9.117";
		boolean actual = this.snmpTrapFilterApp.match(trapTypeOidString);
		assertFalse(actual);
	}
	
	/**
	 * Differs from .1.3.6.1.4.1.9.9.117.2 only in the arc 118, and no other loaded prefix starts
	 * this way, so one differing arc is enough to reject it.
	 */
	@Test
	void testMatchGiven3() throws IOException, YamlFileMissingTrapTypeOidPrefixList, TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
		File yamlFile = new File("./test/resources/snmp.yaml");
		this.snmpTrapFilterApp.loadPrefixesFromYamlFile(yamlFile);
		String trapTypeOidString = ".1.3.6.1.4.1.9.9.118.2.0.1";
		boolean actual = this.snmpTrapFilterApp.match(trapTypeOidString);
		assertFalse(actual);
	}
}
