package com.garnolix.hendley.greg.snmptrapfilter;

import java.util.List;

public interface TrapPrefixNode {
	/**
	 * segmentIndex is the position in segments of the next segment to handle.
	 */
	public boolean match(List<String> segments, int segmentIndex);
	public void add(List<String> segments, int segmentIndex);
	public List<String> getPrefixesPrefixingWith(String string);
}
