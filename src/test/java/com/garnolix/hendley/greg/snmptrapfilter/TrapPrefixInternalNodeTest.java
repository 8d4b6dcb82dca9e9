/*
 * Unit tests for TrapPrefixInternalNode used as a tree root, with no CLI or YAML involved. They
 * cover the leading-dot checks in the string entry points and the list-and-index form of match,
 * called directly with empty lists and with indexes before, inside and past the list. They also
 * cover the order of getPrefixes output, the collapsing of redundant prefixes, and matching of
 * exact, too-short and diverging OIDs. Each test starts from an empty root built in setUp.
 */
package com.garnolix.hendley.greg.snmptrapfilter;

import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidPrefixFormatError;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrapPrefixInternalNodeTest {

    TrapPrefixInternalNode rootNode;

    @BeforeEach
    void setUp() throws Exception {

        rootNode = new TrapPrefixInternalNode();

    }

    @AfterEach
    void tearDown() throws Exception {
        rootNode = null;
    }

    @Test
    void testMatchWhereTrapTypeOidIsMissingInitialDot() {
        // The first character is '1', not '.', so match(String) throws before splitting.
        String trapTypeOidWithMissingInitialDot = "1.2.3.4.5.6";

        Assertions.assertThrows(TrapTypeOidFormatError.class, 
                                () -> rootNode.match(trapTypeOidWithMissingInitialDot));
    }

    @Test
    void testMatchNormalStringFalse() throws TrapTypeOidFormatError {
        String normalString = ".1.2.3.4.5.6";
        // Splitting gives ["", "1", ..., "6"]; with nothing added, the root's map has no key "1"
        // at index 1, so the result is false.
        Assertions.assertFalse(rootNode.match(normalString));
    }

    @Test
    void testMatchNormalStringTrue() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
        // This builds internal nodes for 1 and 2 and a leaf for 3; matching reaches the leaf at
        // index 4, and the leaf returns true without reading 4, 5 and 6.
        rootNode.add(".1.2.3");
        String normalString = ".1.2.3.4.5.6";
        Assertions.assertTrue(rootNode.match(normalString));
    }

    @Test
    void testMatchBeforeAddsEmptyAndBadIndex() {
        List<String> segments = new ArrayList<>();
        

        // The segmentIndex < 0 guard returns false before segments.get could throw.
        Assertions.assertFalse(rootNode.match(segments, -1));
    }

    @Test
    void testMatchBeforeAddsEmptyAndIndexBeyondEnd() {
        List<String> segments = new ArrayList<>();
        

        // For an empty list size() - 1 is -1, so index 0 counts as past the end.
        Assertions.assertFalse(rootNode.match(segments, 0));
    }

    @Test
    void testMatchBeforeAddsWithThreeSegmentsIndexZero() {
        List<String> segments = new ArrayList<>();
        segments.add("1");
        segments.add("20");
        segments.add("300");
        
        // Indexes 0 to 2 are in range, so the lookup runs, but the empty map returns null for
        // every segment.
        Assertions.assertFalse(rootNode.match(segments, 0));
    }

    @Test
    void testMatchBeforeAddsWithThreeSegmentsIndexMid() {
        List<String> segments = new ArrayList<>();
        segments.add("1");
        segments.add("20");
        segments.add("300");
        
        Assertions.assertFalse(rootNode.match(segments, 1));
    }

    @Test
    void testMatchBeforeAddsWithThreeSegmentsIndexEnd() {
        List<String> segments = new ArrayList<>();
        segments.add("1");
        segments.add("20");
        segments.add("300");
        
        Assertions.assertFalse(rootNode.match(segments, 2));
    }

    @Test
    void testMatchBeforeAddsWithThreeSegmentsIndexBeyondEnd() {
        List<String> segments = new ArrayList<>();
        segments.add("1");
        segments.add("20");
        segments.add("300");
        
        // Index 3 equals size(), so the bounds check rejects it; index 400 in the next test is
        // handled the same way.
        Assertions.assertFalse(rootNode.match(segments, 3));
    }

    @Test
    void testMatchBeforeAddsWithThreeSegmentsIndexFarBeyondEnd() {
        List<String> segments = new ArrayList<>();
        segments.add("1");
        segments.add("20");
        segments.add("300");
        
        Assertions.assertFalse(rootNode.match(segments, 400));
    }

    @Test
    void testGetPrefixesPrefixingWtihEmpty() {
        List<String> expected = new ArrayList<>();

        // The root's getPrefixes is empty, so nothing is prefixed and the given string does not
        // appear on its own.
        Assertions.assertEquals(expected, rootNode.getPrefixesPrefixingWith("anything"));
    }

    @Test
    void testGetPrefixesEmpty() {
        List<String> expected = new ArrayList<>();

        Assertions.assertEquals(expected, rootNode.getPrefixes());
    }

    @Test
    void testAddWithMissingInitialDot() {
        String stringWithMissingInitialDot = "1.2.3";
        Assertions.assertThrows(TrapTypeOidPrefixFormatError.class, 
                                () -> rootNode.add(stringWithMissingInitialDot));
    }

    @Test
    void testAddAndGetPrefixes1() throws TrapTypeOidPrefixFormatError {
        // ".1".split("\\.") gives ["", "1"], length 2, which passes add's length check; index 1 is
        // the last segment, so a leaf goes directly under the root and is listed as "." + "1".
        rootNode.add(".1");

        List<String> expected = new ArrayList<>();
        expected.add(".1");

        Assertions.assertEquals(expected, rootNode.getPrefixes());
    }

    @Test
    void testAndAndGetPrefixes3levels() throws TrapTypeOidPrefixFormatError {

        rootNode.add(".1.2.3");

        List<String> expected = new ArrayList<>();
        expected.add(".1.2.3");

        // Listing walks from root key 1 to internal node 1, which prefixes ".1" onto its own
        // ".2.3"; node 2 likewise prefixes ".2" onto ".3", which is the leaf's single entry.
        Assertions.assertEquals(expected, rootNode.getPrefixes());
    }

    @Test
    void testAndAndGetTreeOfPrefixes() throws TrapTypeOidPrefixFormatError {
        List<String> expected = new ArrayList<>();

        expected.add(".1.11.111");
        expected.add(".1.11.112");
        expected.add(".1.11.113");
        expected.add(".1.12");
        expected.add(".1.13");
        expected.add(".2");

        for (String each : expected) {
            rootNode.add(each);
        }

        // TreeMap orders keys as strings, and this list is already in that order (111 < 112 < 113,
        // 11 < 12 < 13, 1 < 2), so insertion order and listed order coincide; a key such as 10
        // would sort before 9.
        Assertions.assertEquals(expected, rootNode.getPrefixes());
    }


    @Test
    void testAddRedundantPrefixLast() throws TrapTypeOidPrefixFormatError {
        rootNode.add(".4.5");
        // At node 4 the key 5 already holds a leaf, and a leaf's add does nothing, so the longer
        // prefix leaves no trace.
        rootNode.add(".4.5.6.7");


        List<String> expected = new ArrayList<>();
        expected.add(".4.5");

        Assertions.assertEquals(expected, rootNode.getPrefixes());
    }

    @Test
    void testAddRedundantPrefixFirst() throws TrapTypeOidPrefixFormatError {
        rootNode.add(".4.5.6.7");
        // Adding the shorter prefix last puts a leaf at key 5, replacing the internal node that
        // led to 6 and 7.
        rootNode.add(".4.5");


        List<String> expected = new ArrayList<>();
        expected.add(".4.5");

        Assertions.assertEquals(expected, rootNode.getPrefixes());
    }

    @Test
    void testMatchSimplePositive() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
        rootNode.add(".4.5");
        // The leaf under 5 is reached at index 3 and returns true while 6 and 7 remain unread.
        Assertions.assertTrue(rootNode.match(".4.5.6.7"));
    }

    @Test
    void testMatchExact1() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
        rootNode.add(".1");
        // The leaf is reached with index 2, past the end of ["", "1"]; a leaf ignores the index,
        // so an OID equal to a prefix matches.
        Assertions.assertTrue(rootNode.match(".1"));
    }

    @Test
    void testMatchExact4() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
        rootNode.add(".1.2.3.4");
        Assertions.assertTrue(rootNode.match(".1.2.3.4"));
    }

    @Test
    void testMatchShortFail() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {
        rootNode.add(".1.2.3.4");
        // The walk reaches the internal node for 3 at index 4, which is past size() - 1 = 3, so a
        // prefix longer than the OID gives false.
        Assertions.assertFalse(rootNode.match(".1.2.3"));
    }

    @Test
    void testMatchGiven1() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {

        // All six prefixes begin .1.3.6.1 and so branch from shared internal nodes; the OID below
        // follows the third prefix to its leaf at 2, and the trailing 0.1 is ignored.
        rootNode.add(".1.3.6.1.6.3.1.1.5");
        rootNode.add(".1.3.6.1.2.1.10.166.3");
        rootNode.add(".1.3.6.1.4.1.9.9.117.2");
        rootNode.add(".1.3.6.1.2.1.10.32.0.1");
        rootNode.add(".1.3.6.1.2.1.14.16.2.2");
        rootNode.add(".1.3.6.1.4.1.9.10.137.0.1");

        Assertions.assertTrue(rootNode.match(".1.3.6.1.4.1.9.9.117.2.0.1"));
    }

    @Test
    void testMatchGiven2() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {

        rootNode.add(".1.3.6.1.6.3.1.1.5");
        rootNode.add(".1.3.6.1.2.1.10.166.3");
        rootNode.add(".1.3.6.1.4.1.9.9.117.2");
        rootNode.add(".1.3.6.1.2.1.10.32.0.1");
        rootNode.add(".1.3.6.1.2.1.14.16.2.2");
        rootNode.add(".1.3.6.1.4.1.9.10.137.0.1");

        // This OID stops at 117, one segment short of the leaf under 2, so the next lookup index
        // is past the end.
        Assertions.assertFalse(rootNode.match(".1.3.6.1.4.1.9.9.117"));
    }

    @Test
    void testMatchGiven3() throws TrapTypeOidPrefixFormatError, TrapTypeOidFormatError {

        rootNode.add(".1.3.6.1.6.3.1.1.5");
        rootNode.add(".1.3.6.1.2.1.10.166.3");
        rootNode.add(".1.3.6.1.4.1.9.9.117.2");
        rootNode.add(".1.3.6.1.2.1.10.32.0.1");
        rootNode.add(".1.3.6.1.2.1.14.16.2.2");
        rootNode.add(".1.3.6.1.4.1.9.10.137.0.1");

        // The OID diverges at 118, where this path holds only 117, so the map lookup returns null.
        Assertions.assertFalse(rootNode.match(".1.3.6.1.4.1.9.9.118.2.0.1"));
    }

}
