/*
 * Unit tests check that TrapPrefixLeafNode.match returns true for an empty list and for lists of
 * one or three segments, both before and after add. setUp builds a fresh leaf for each test, so no
 * state carries between tests. getPrefixesPrefixingWith is expected to echo back its argument.
 */
package com.garnolix.hendley.greg.snmptrapfilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrapPrefixLeafNodeTest {

	TrapPrefixLeafNode leaf;

	@BeforeEach
	void setUp() throws Exception {
		leaf = new TrapPrefixLeafNode();
	}

	@AfterEach
	void tearDown() throws Exception {
		leaf = null;
	}

	@Test
	void testMatchEmpty() {
		List<String> segments = new ArrayList<String>();
		// Index -1 lies outside the empty list, so this passes only if match reads no segment.
		Assertions.assertTrue(leaf.match(segments,-1));
	}

	@Test
	void testMatchOne() {
		List<String> segments = new ArrayList<String>();
		segments.add("1");
		Assertions.assertTrue(leaf.match(segments,0));
	}
	
	@Test
	void testMatchThree() {
		List<String> segments = new ArrayList<String>();
		segments.add("1");
		segments.add("20");
		segments.add("300");
		Assertions.assertTrue(leaf.match(segments,0));
	}
	
	@Test
	void testAdd() {
		List<String> segments = new ArrayList<String>();
		segments.add("1");
		segments.add("20");
		segments.add("300");
		// There is no assertion, so this passes as long as add does not throw.
		leaf.add(segments,0);
	}
	
	@Test
	void testMatchAfterAdd() {
		List<String> segments = new ArrayList<String>();
		segments.add("1");
		segments.add("20");
		segments.add("300");
		leaf.add(segments,0);
		Assertions.assertTrue(leaf.match(new ArrayList<String>(),-1));
	}

	@Test
	void testGetPrefixesPrefixingWith() {
		List<String> expectedPrefixes = new ArrayList<String>();
		expectedPrefixes.add(".104");
		// The expected result is a one-element list holding exactly the queried string.
		Assertions.assertEquals(expectedPrefixes, leaf.getPrefixesPrefixingWith(".104"));
	}

}
