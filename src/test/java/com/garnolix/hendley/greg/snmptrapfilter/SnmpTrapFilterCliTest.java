/*
 * Drives SnmpTrapFilterCLI end to end through runWithArguments, capturing everything it writes in
 * an in-memory buffer and comparing both the text and the returned status. Each test gets a fresh
 * CLI and buffer from setUp, so output never carries over between tests. The cases cover the help
 * options, matching against the default YAML configuration and against one named with -y, and the
 * failure paths. The expected statuses are 0 for any completed match (true or false), 1 for an
 * unknown option, 2 for a missing file, 3 for a YAML file without the prefix list, 5 for a bad
 * prefix, 6 for bad indentation and 7 for no OID.
 */
package com.garnolix.hendley.greg.snmptrapfilter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SnmpTrapFilterCliTest {


    SnmpTrapFilterCLI cli;
    ByteArrayOutputStream outputStream;
    PrintWriter outputWriter;

    @BeforeEach
    void setUp() throws Exception {

        cli = new SnmpTrapFilterCLI();

        outputStream = new ByteArrayOutputStream();
        // Autoflush makes println, printf and format push text through to the byte buffer, so
        // outputStream.toString() sees it without an explicit flush; text written with a plain
        // print would stay buffered.
        outputWriter = new PrintWriter(outputStream, true);
        // Set before any run, so the text each test reads comes from this buffer.
        cli.setOutputWriter(outputWriter);
    }

    @AfterEach
    void tearDown() throws Exception {
        cli = null;
        outputWriter = null;
        outputStream = null;
    }

    @Test
    void testHelpLong() {
        // the long option
        int status = cli.runWithArguments(new String[] {"--help"});
        Assertions.assertEquals(0, status, "status");
        String output = outputStream.toString();
        // The comparison is exact, so any change to option descriptions, column widths or line
        // wrapping in the help text fails both help tests.
        Assertions.assertEquals(expectedHelpString, output);

    }

    @Test
    void testHelpShort() {
        int status = cli.runWithArguments(new String[] {"-h"});
        Assertions.assertEquals(0, status, "status");

        String output = outputStream.toString();
        Assertions.assertEquals(expectedHelpString, output, "Output");

    }

    /**
     * This is the help text the CLI must print, compared character for character: the description
     * column starts after the longest option form plus padding, and the -y description wraps onto
     * continuation lines indented to that column.
     */
    static final String expectedHelpString =
            "usage: syntaxHere\n" +
                    "headerHere\n" +
            " -d,--debug                                   log all messages\n" +
            " -h,--help                                    print this message\n" +
            " -y,--ymlConfigFileName <ymlConfigFileName>   The name of the YAML file\n" +
            "                                              containing the list\n" +
            "                                              (trap-type-oid-prefix:) of\n" +
            "                                              prefixes of allowed trap\n" +
            "                                              type OIDs\n" +
            "footerHere\n";

    @Test
    void testMatchingTrapTypeOidInDefaultYamlConfigFile() {
        // Only a bare OID is passed, so the prefixes come from the default YAML configuration; the
        // result line is the OID, a space and true.
        int status = cli.runWithArguments(new String[] {".1.2.3.4.5.6"});
        Assertions.assertEquals(0, status, "status");

        String output = outputStream.toString();
        Assertions.assertEquals(".1.2.3.4.5.6 true\n", 
                                output);

    }

    @Test
    void testNonMatchingTrapTypeOidInDefaultYamlConfigFile() {
        // A non-match against the same configuration still returns status 0, because false is a
        // result here, not an error.
        int status = cli.runWithArguments(new String[] {".9.8.7.6.5.6"});
        Assertions.assertEquals(0, status, "status");

        String output = outputStream.toString();
        Assertions.assertEquals(".9.8.7.6.5.6 false\n", 
                                output);

    }

    @Test
    void testNonMatchingTrapTypeOidInSpecifiedYamlConfigFile() {
        // split(" ") yields three arguments, the OID, -y and a path resolved against the working
        // directory; the alternate file reverses the default results, so .1.2.3.4.5.6 is expected
        // false here and .9.8.7.6.5.6 true in the next test.
        String[] args = ".1.2.3.4.5.6 -y test/resources/alternateSnmp.yaml".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(0, status, "status");

        String output = outputStream.toString();
        Assertions.assertEquals(".1.2.3.4.5.6 false\n", 
                                output);

    }

    @Test
    void testMatchingTrapTypeOidInSpecifiedYamlConfigFile() {
        String[] args = ".9.8.7.6.5.6 -y test/resources/alternateSnmp.yaml".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(0, status, "status");

        String output = outputStream.toString();
        Assertions.assertEquals(".9.8.7.6.5.6 true\n", 
                                output);

    }

    @Test
    void testBadOptions() {
        String[] args = "--badOption".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(1, status, "status");

        String output = outputStream.toString();
        // The unknown option appears as the parser exception's toString, class name then message,
        // followed by the help text.
        String expected = 
                "org.apache.commons.cli.UnrecognizedOptionException: Unrecognized option: --badOption\n" +
                expectedHelpString;
        
                    
        Assertions.assertEquals(expected,  output);

    }

    @Test
    void testMissingSpecifiedYamlConfigFile() {
        String[] args = ".9.8.7.6.5.6 -y test/resources/nonExistant.yaml".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(2, status, "status");

        String output = outputStream.toString();
        // The expected order shows the OID's result line, false, written before the
        // FileNotFoundException line and the help text.
        String expected = 
                ".9.8.7.6.5.6 false\n"+ 
        		"java.io.FileNotFoundException: test/resources/nonExistant.yaml (No such file or directory)\n"+
                expectedHelpString;  
                    
        Assertions.assertEquals(expected,  output);

    }

    @Test
    void testYamlFileMissingTrapTypeOidPrefix() {
        // team.yml is read but lacks the prefix list, giving status 3 and that exception with the
        // file path as its message.
        String[] args = ".9.8.7.6.5.6 -y test/resources/team.yml".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(3, status, "status");

        String output = outputStream.toString();
        String expected = 
                ".9.8.7.6.5.6 false\n"+ 
        		"com.garnolix.hendley.greg.snmptrapfilter.exceptions.YamlFileMissingTrapTypeOidPrefixList: test/resources/team.yml\n"+
                expectedHelpString;  
                    
        Assertions.assertEquals(expected,  output);

    }

    @Test
    void testTrapTypeOidPrefixFormatError() {
        String[] args = ".9.8.7.6.5.6 -y test/resources/missingInitialDotSnmp.yaml".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(5, status, "status");

        String output = outputStream.toString();
        String expected = 
                ".9.8.7.6.5.6 false\n"+ 
        		"com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidPrefixFormatError: trap type OID prefix [9.8.7.6]\n"+
                expectedHelpString;  
                    
        Assertions.assertEquals(expected,  output);

    }

    @Test
    void testYamlIndentionException() {
        String[] args = ".9.8.7.6.5.6 -y test/resources/misformatted.yaml".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(6, status, "status");

        String output = outputStream.toString();
        // The YAML parser's indentation message is compared verbatim, including the quoted lines
        // of the file, so editing misformatted.yaml changes this expectation.
        String expected = 
                ".9.8.7.6.5.6 false\n"+ 
        		"com.amihaiemil.eoyaml.exceptions.YamlIndentationException: Indentation of line 2 [- .1.3.6.1.6.3.1.1.5] is not ok. It should be greater than the one of line 1 [trap-type-oid-prefix:] by 2 spaces.\n"+
                expectedHelpString;  
                    
        Assertions.assertEquals(expected,  output);

    }


    @Test
    void testNoTrapTypeOidSpecified() {
        // Splitting four spaces on a single space yields only empty strings, which String.split
        // drops as trailing, so args is a zero-length array.
        String[] args = "    ".split(" ");
        int status = cli.runWithArguments(args);
        Assertions.assertEquals(7, status, "status");

        String output = outputStream.toString();
        String expected = 
                "No trap type OID specified.\n"+ 
        		expectedHelpString;  
                    
        Assertions.assertEquals(expected,  output);

    }

    @Test
    void testMatchTrapTypeOidThatDoesNotMatchRedundantPrefixes() {
        // The default configuration is expected to match this OID, giving status 0 and true.
        int status = cli.runWithArguments(new String[] {".1.2.3.4.9"});
        Assertions.assertEquals(0, status, "status");

        String output = outputStream.toString();
        String expected = ".1.2.3.4.9 true\n";
                    
        Assertions.assertEquals(expected,  output);

    }


    @Test
    void testDebug() {
        // Adding -d must leave the standard output text unchanged; its logging is checked on
        // standard error in the next test.
        int status = cli.runWithArguments(new String[] {".1.2.3.4.9",
                                                        "-d"});
        Assertions.assertEquals(0, status, "status");

        String output = outputStream.toString();
        String expected = ".1.2.3.4.9 true\n";
                    
        Assertions.assertEquals(expected,  output);

    }

    @Test
    void testDebugLogsToStandardError() {
        // The debug flag must print the prefix tree's entering records on standard error.
        PrintStream originalErr = System.err;
        ByteArrayOutputStream errStream = new ByteArrayOutputStream();
        // The stream is swapped before the run because a java.util.logging ConsoleHandler binds to
        // whichever System.err exists when it is created.
        System.setErr(new PrintStream(errStream, true));
        try {
            cli.runWithArguments(new String[] {".1.2.3.4.9", "-d"});
        } finally {
            // Restored in finally, so a failing run cannot leave later tests writing into this
            // buffer.
            System.setErr(originalErr);
        }

        String log = errStream.toString();
        // Logger.entering logs at FINER with the message ENTRY and the parameter, so these
        // substrings come from the entering call at the top of match(String) and appear only if
        // FINER records reach the handler.
        Assertions.assertTrue(log.contains("TrapPrefixInternalNode match"), log);
        Assertions.assertTrue(log.contains("ENTRY .1.2.3.4.9"), log);
    }

}
