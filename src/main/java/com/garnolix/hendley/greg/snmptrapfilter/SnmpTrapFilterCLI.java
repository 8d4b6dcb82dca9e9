/*
 * Turns command-line arguments into a check of one trap type OID and a process exit code.
 * runWithArguments runs a fixed chain: build options, parse, then either print help or configure
 * the app, load prefixes and match. Each step runs only while status is still 0. A failure sets a
 * numeric status and message once. The message and help text then go to the same writer as normal
 * output, which defaults to standard output with auto-flush.
 */
package com.garnolix.hendley.greg.snmptrapfilter;

import com.amihaiemil.eoyaml.exceptions.YamlIndentationException;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidPrefixFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.YamlFileMissingTrapTypeOidPrefixList;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class SnmpTrapFilterCLI {

	public static final String helpHeader = "SnmpTrapFilterCLI <a trap type OID> [-y <FILE> [-h] [-v]";

	private String[] args;
	private Options options;
	private CommandLine commandLine;
	private SnmpTrapFilterApp app;
	/**
	 * Zero means success; codes 1 to 8 each mark the step that failed, from a parse error (1) to a
	 * malformed trap type OID (8).
	 */
	private int status;
	private String errorMessage;
	private PrintWriter outputWriter;

	public SnmpTrapFilterCLI() {
		super();
		this.outputWriter = new PrintWriter(System.out, true);
		this.app = new SnmpTrapFilterApp();
		this.status = 0;
	}

	/**
	 * If parsing fails, the help check is skipped and the else branch prints the parse message
	 * followed by help. When -h is given the app is neither configured nor run and the result is
	 * 0. Status is set only in the constructor, so on a reused instance an earlier failure makes
	 * every step skip and the old code is returned.
	 */
	public int runWithArguments(String[] args) {
		this.args = args;


		if (this.isStatusGood()) {
			this.initializeOptions();
		}

		if (this.isStatusGood()) {
			this.parseOptionsAndInitializeCommandLine();
		}

		if (this.isStatusGood() && this.commandLine.hasOption("help")) {
			this.printHelp();
		}
		else {
			if (this.isStatusGood()) {
				this.configureAppBasedOnCommandLine();
			}
			if (this.isStatusGood()) {
				this.runAppAndOutputResult();
			}
			if (!this.isStatusGood()) {
				this.outputWriter.println(this.errorMessage);
				this.printHelp();
			}
		}

		return this.getStatus();
	}

	public int getStatus() {
		return this.status;
	}

	public boolean isStatusGood() {
		if (this.getStatus() == 0)
			return true;
		else
			return false;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	private void setStatusAndErrorMessage(int status, String errorMessage) {
		// The first failure is kept, so a later one cannot hide it.
		if (this.isStatusGood()) {
			this.status = status;
			this.errorMessage = errorMessage;
		}
	}

	private void initializeOptions() {
		this.options = new Options();
		this.options.addOption(
				Option.builder("h").longOpt("help").desc("print this message").build());
		this.options.addOption(
				Option.builder("d").longOpt("debug").desc("log all messages").build());
		this.options.addOption(
				Option.builder("y").longOpt("ymlConfigFileName")
				.argName("ymlConfigFileName")
				.desc("The name of the YAML file containing the list (trap-type-oid-prefix:) of prefixes of allowed trap type OIDs")
				.hasArg().build());
	}

	private void printHelp() {
		HelpFormatter formatter = new HelpFormatter();
		String header = "headerHere";
		String footer = "footerHere";
		String cmdLineSyntax = "syntaxHere";
		int maxWidth = 74;
		int leftPadBlankCount = 1;
		int descriptionIndent = 3;
		formatter.printHelp(this.getOutputWriter(), maxWidth, cmdLineSyntax, header, options, leftPadBlankCount, descriptionIndent,
				footer);
	}

	private void parseOptionsAndInitializeCommandLine() {
		CommandLineParser parser = new DefaultParser();
		try {
			this.commandLine = parser.parse(this.options, this.args);
		} catch (ParseException e) {
			this.setStatusAndErrorMessage(1, e.toString());
		}
	}

	/**
	 * Must run before runAppAndOutputResult, because the name chosen here decides which YAML file
	 * loadPrefixes reads; without -y the app falls back to the system property or snmp.yaml.
	 */
	private void configureAppBasedOnCommandLine() {
		
		if(this.commandLine.hasOption("debug")) {
			this.app.turnOnDebug();
		}

		if (this.commandLine.hasOption("ymlConfigFileName")) {
			String ymlConfigFileName = this.commandLine.getOptionValue("ymlConfigFileName");
			if (ymlConfigFileName != null) {
				this.app.setConfigurationFileName(ymlConfigFileName);
			}
		}
	}
	
	private void runAppAndOutputResult() {
		// prefixes
		try {
			// FileNotFoundException is caught before IOException because it is a subclass; the
			// YamlIndentationException branch catches the library's error for badly indented
			// files, which loadPrefixes does not declare.
			this.app.loadPrefixes();
		} catch (FileNotFoundException e) {
			this.setStatusAndErrorMessage(2, e.toString());
		} catch (YamlFileMissingTrapTypeOidPrefixList e) {
			this.setStatusAndErrorMessage(3, e.toString());
		} catch (IOException e) {
			this.setStatusAndErrorMessage(4, e.toString());
		}  catch (TrapTypeOidPrefixFormatError e) {
			this.setStatusAndErrorMessage(5, e.toString());
		} catch (YamlIndentationException e) {
			this.setStatusAndErrorMessage(6, e.toString());
		}
		
		// The OID check runs even after a load failure, and setStatusAndErrorMessage then keeps
		// the load code. Example: arguments -y a.yaml .1.2.3 leave an arg list of [.1.2.3] and
		// print ".1.2.3 true" or ".1.2.3 false".
		if(this.getTrapTypeOIDs().isEmpty()) {
			this.setStatusAndErrorMessage(7, "No trap type OID specified.");
		} else {
			// only the first trap type OID is checked
			String trapTypeOID = this.getTrapTypeOIDs().get(0);
			try {
				this.outputWriter.println(trapTypeOID + " " + this.app.match(trapTypeOID));
			} catch (TrapTypeOidFormatError e) {
				this.setStatusAndErrorMessage(8, e.toString());
			}

		}
	}




	/**
	 * Returns the arguments left over after options and their values are removed, in the order
	 * given.
	 */
	private List<String> getTrapTypeOIDs() {
		return this.commandLine.getArgList();
	}
		
	protected void setOutputWriter(PrintWriter outputWriter) {
		this.outputWriter = outputWriter;
	}
	
	protected PrintWriter getOutputWriter() {
		return this.outputWriter;
	}

	/**
	 * Passes the status to System.exit so a calling shell sees the failure code as the exit code.
	 */
	public static void main(String[] args) {
		SnmpTrapFilterCLI instance = new SnmpTrapFilterCLI();
		int status = instance.runWithArguments(args);
		System.exit(status);
	}

}
