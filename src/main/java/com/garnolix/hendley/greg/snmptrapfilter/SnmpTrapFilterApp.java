/*
 * Holds a tree of allowed trap type OID prefixes and answers whether a given trap type OID matches
 * them. Loading first resolves a YAML file name from the instance setting, then a system property,
 * then a default. It reads the string list under the key trap-type-oid-prefix and adds each string
 * to the root node held in trapPrefixRootNode. match then asks that same node. Every public method
 * traces entry and exit on the shared package logger, whose level the debug switches change for
 * the whole process.
 */
package com.garnolix.hendley.greg.snmptrapfilter;

import com.amihaiemil.eoyaml.Yaml;
import com.amihaiemil.eoyaml.YamlInput;
import com.amihaiemil.eoyaml.YamlMapping;
import com.amihaiemil.eoyaml.YamlSequence;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidPrefixFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.YamlFileMissingTrapTypeOidPrefixList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnmpTrapFilterApp {
	
	/**
	 * Key of a system property that getConfigurationFileName reads only when no name has been set
	 * on the instance.
	 */
	public static final String SystemPropertyKeyForConfigurationFile = "com.example.snmptrapfilter.configurationyamlfilename";
	public static final String DefaultConfigurationFileName = "snmp.yaml";
	public static final Logger LOGGER = Logger.getLogger("com.garnolix.hendley.greg.snmptrapfilter");
	
	private String configurationFileName;
	/**
	 * Created once in the constructor and never replaced, so each load adds to the prefixes
	 * already held instead of replacing them.
	 */
	private TrapPrefixInternalNode trapPrefixRootNode;
	
	public SnmpTrapFilterApp() {
		this.configurationFileName = null;
		this.trapPrefixRootNode = new TrapPrefixInternalNode();
	}
	
    /**
     * Prints every record of the package-wide logger on standard error, once, through a console
     * handler of its own instead of the root handler, which passes INFO and above.
     */
    public void turnOnDebug() {
    	LOGGER.setLevel(Level.FINEST);
    	ConsoleHandler handler = new ConsoleHandler();
    	handler.setLevel(Level.FINEST);
    	LOGGER.addHandler(handler);
    	LOGGER.setUseParentHandlers(false);
    }

    /**
     * Only raises the logger threshold; a handler added by turnOnDebug stays attached and parent
     * handlers stay off.
     */
    public void turnOffDebug() {
    	LOGGER.setLevel(Level.WARNING);
    }
	
	/**
	 * The answer comes entirely from the root node built by the load methods, so prefixes must be
	 * loaded first for a meaningful result; a malformed OID surfaces as TrapTypeOidFormatError.
	 */
	public boolean match(String trapTypeOidString) throws TrapTypeOidFormatError {
		LOGGER.entering(this.getClass().getName(), "match", trapTypeOidString);
		boolean answer = trapPrefixRootNode.match(trapTypeOidString);
		LOGGER.exiting(this.getClass().getName(), "match", answer);
		return answer;
	}
	
	public void setConfigurationFileName(String name) {
		LOGGER.entering(this.getClass().getName(), "setConfigurationFileName", name);
		this.configurationFileName = name;
		LOGGER.exiting(this.getClass().getName(), "setConfigurationFileName");
	}
	
	/**
	 * A name set on the instance wins, then the system property, then snmp.yaml. For example, with
	 * no name set and the property holding alt.yaml the answer is alt.yaml; after
	 * setConfigurationFileName("x.yaml") it is x.yaml whatever the property says.
	 */
	public String getConfigurationFileName() {
		LOGGER.entering(this.getClass().getName(), "getConfigurationFileName");
		String answer = null;
		if(this.configurationFileName == null) {
			answer = System.getProperty(SnmpTrapFilterApp.SystemPropertyKeyForConfigurationFile);
			if(answer==null) {
				answer = SnmpTrapFilterApp.DefaultConfigurationFileName;
			}
		}
		else {
			answer = this.configurationFileName;
		}
		LOGGER.exiting(this.getClass().getName(), "getConfigurationFileName", answer);
		return answer;
	}
	
	public void loadPrefixes() throws YamlFileMissingTrapTypeOidPrefixList, TrapTypeOidPrefixFormatError, IOException {
		LOGGER.entering(this.getClass().getName(), "loadPrefixes");
		// A relative name is resolved against the process working directory, so the default
		// snmp.yaml is looked up there.
		File yamlFile = new File(this.getConfigurationFileName());
		this.loadPrefixesFromYamlFile(yamlFile);
		LOGGER.exiting(this.getClass().getName(), "loadPrefixes");
	}
	
	public void loadPrefixesFromYamlFile(File yamlFile) throws YamlFileMissingTrapTypeOidPrefixList, TrapTypeOidPrefixFormatError, IOException {
		LOGGER.entering(this.getClass().getName(), "loadPrefixesFromYamlFile");
		List<String> prefixStrings = this.prefixStringsFromYamlFile(yamlFile);
		this.loadPrefixStrings(prefixStrings);
		LOGGER.exiting(this.getClass().getName(), "loadPrefixesFromYamlFile");
	}
	
	public List<String> getPrefixStrings() {
		LOGGER.entering(this.getClass().getName(), "getPrefixStrings");
		List<String> answer = this.trapPrefixRootNode.getPrefixes();
		LOGGER.exiting(this.getClass().getName(), "getPrefixStrings", answer);
		return answer;
	}
	
	/**
	 * Reads the top-level mapping and copies the sequence under trap-type-oid-prefix in file
	 * order; an empty sequence yields an empty list without error. A missing file and bad
	 * indentation come out of the YAML library as FileNotFoundException and
	 * YamlIndentationException, as the tests expect.
	 */
	protected List<String> prefixStringsFromYamlFile(File yamlFile) throws YamlFileMissingTrapTypeOidPrefixList, IOException {
		LOGGER.entering(this.getClass().getName(), "prefixStringsFromYamlFile");
		YamlInput yamlInput = Yaml.createYamlInput(yamlFile);
		YamlMapping yamlMapping = yamlInput.readYamlMapping();
		YamlSequence prefixesYamlSequence = yamlMapping.yamlSequence("trap-type-oid-prefix");
		// Null here means the mapping holds no sequence under that key.
		if(prefixesYamlSequence == null) {
			throw new YamlFileMissingTrapTypeOidPrefixList(yamlFile.toString());
		}
		List<String> prefixStrings = new ArrayList<String>();
		for(int i=0; i < prefixesYamlSequence.size(); i++) {
			prefixStrings.add(prefixesYamlSequence.string(i));
		}
		LOGGER.exiting(this.getClass().getName(), "prefixStringsFromYamlFile", prefixStrings);
		return prefixStrings;
	}
	
	/**
	 * Adds prefixes one at a time, so a bad prefix stops the loop with
	 * TrapTypeOidPrefixFormatError after the earlier ones have already been passed to the node.
	 */
	protected void loadPrefixStrings(List<String> prefixStrings) throws TrapTypeOidPrefixFormatError {
		LOGGER.entering(this.getClass().getName(), "loadPrefixStrings");
		for(String eachPrefix : prefixStrings) {
			this.trapPrefixRootNode.add(eachPrefix);
		}
		LOGGER.exiting(this.getClass().getName(), "loadPrefixStrings");		
	}
}
