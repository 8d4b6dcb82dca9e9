package com.garnolix.hendley.greg.snmptrapfilter;

import java.util.List;

public interface TrapPrefixNode {
	/**
	 * Tests pass depth -1 with an empty list, 0 otherwise.
	 */
	public boolean match(List<String> oid, int depth);
	public void add(List<String> oid, int depth);
	public List<String> getPrefixesPrefixingWith(String string);
}
