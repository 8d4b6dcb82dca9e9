package com.garnolix.hendley.greg.snmptrapfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * TrapPrefixLeafNode is the node within a TrapPrefixInternalNode
 * that represents the simple terminal node beneath which no children
 * exist.
 * </p>
 * TrapPrefixLeafNodes are thus (automatically) of minimal size and
 * (automatically) match with all that they are given.
 */
public class TrapPrefixLeafNode implements TrapPrefixNode {

    /**
     * A leaf node matches with all that is given to it.
     * @param segments the segments of an (a trap type) OID to be tested
     *                 for matching
     * @param segmentIndex the index in those segments of the next segment 
     *                     to test
     * @return true
     */
    @Override
    public boolean match(List<String> segments, int segmentIndex) {
        // Reaching a leaf means every segment of a stored prefix matched. The index is ignored,
        // even past the end of the list.
        return true;
    }

    /**
     * Add a prefix to the node tree represented by/in this node.
     * @param segments the segments of a trap type OID (better be a valid prefix!)
     *                 (but, not validated)
     * @param segmentIndex is the next segment in which to reach understanding
     */
    @Override
    public void add(List<String> segments, int segmentIndex) {
        // do nothing
    }

    /**
     * It's all about prefixing with a leaf node.
     * No further connecting needed, just simply return a List with one
     * element in it.
     * @param string the super-node string
     * @return a list holding only the given string
     */
    @Override
    public List<String> getPrefixesPrefixingWith(String string) {
        // The string holds only "." plus this leaf's own segment; each parent adds its own path in
        // front on the way back up. A new list is returned on each call, so callers can add to it.
        List<String> answer = new ArrayList<>();
        answer.add(string);
        return answer;
    }

}
