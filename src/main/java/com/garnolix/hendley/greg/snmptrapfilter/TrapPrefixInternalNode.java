package com.garnolix.hendley.greg.snmptrapfilter;

import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidFormatError;
import com.garnolix.hendley.greg.snmptrapfilter.exceptions.TrapTypeOidPrefixFormatError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TrapPrefixInternalNode is both the root of the prefix node tree, and
 * an internal node within it.
 * </p>
 * The root of the node tree does not represent a segment of an SNMP trap
 * type OID: it is just an anchor for the prefix that it is given an interface
 * that does not involve list segments that are not part of the prefix.
 */
public class TrapPrefixInternalNode implements TrapPrefixNode {

    /**
     * Both match and add log entering and exiting calls at FINER level under this package-wide
     * logger name.
     */
    public static final Logger LOGGER = Logger.getLogger("com.garnolix.hendley.greg.snmptrapfilter");

    /**
     * Keys are single OID segments compared as strings, so "12" sorts before "2"; getPrefixes
     * returns prefixes in this order. A value is a leaf when a stored prefix ends at that segment,
     * otherwise an internal node.
     */
    private TreeMap<String, TrapPrefixNode> nodes = new TreeMap<>();


    /**
     * Determine if the given string matches () a prefix in the tree
     * @param trapTypeOID SNMP trap type OID
     * @return true if the trap type OID contains one of the prefixes,
     *         false if not.
     * @throws TrapTypeOidFormatError if the string is incorrectly formatted
     * (missing the initial dot or is null).
     */
    public boolean match(String trapTypeOID) throws TrapTypeOidFormatError {
        LOGGER.entering(getClass().getName(), "match", trapTypeOID);

        // Compute the return value
        boolean answer;

        // validate the given string
        if (trapTypeOID == null || (trapTypeOID.length() > 0 && trapTypeOID.charAt(0) != '.')) {
            // This runs for null, or for a non-empty string whose first character is not a dot.
            // The empty string passes this check and then matches nothing.
            TrapTypeOidFormatError e = new TrapTypeOidFormatError("trap type OID [" + trapTypeOID + "]");
            LOGGER.logp(Level.SEVERE, getClass().getName(), "match", "", e);
            throw e;
        }

        // split into segments (converting to a List)
        String[] segmentsArray = trapTypeOID.split("\\.");
        // ".1.2.3" splits to ["", "1", "2", "3"], and index 0 is always the empty piece before the
        // dot. Trailing empty pieces are dropped, so ".1.2." is treated the same as ".1.2".
        List<String> segments = Arrays.asList(segmentsArray);


        // hand it down, skipping the leading empty segment
        answer = match(segments, 1);

        LOGGER.exiting(getClass().getName(), "match", answer);
        return answer;
    }

    /**
     * Determine if the given string matches () a prefix in the tree
     * 
     * @param segments the segments of an (a trap type) OID to be tested
     *                 for matching
     * @param segmentIndex the index in those segments of the next segment 
     *                     to test
     *
     * @return true if the trap type OID contains one of the prefixes,
     *         false if not.
     */
    @Override
    public boolean match(List<String> segments, int segmentIndex) {
        LOGGER.entering(getClass().getName(), "match", new Object[] {segments, segmentIndex});
        boolean answer;

        // A negative index, or running out of segments before reaching a leaf, gives false instead
        // of throwing. With prefix .1.2.3.4, the OID .1.2.3 ends here at index 4 and fails.
        if (segmentIndex < 0 ||  segmentIndex > segments.size() - 1) {
            answer = false;
        } else {
            // if recognized, pass the current segment down
            TrapPrefixNode nextNode = nodes.get(segments.get(segmentIndex));
            if (nextNode == null) {
                answer = false;
            } else {
                // A leaf returns true whatever segments remain, so an OID equal to a stored prefix
                // matches, and so does any longer OID that starts with one.
                answer = nextNode.match(segments, segmentIndex + 1);
            }
        }


        LOGGER.exiting(getClass().getName(), "match", answer);
        return answer;
    }

    /**
     * Add a (simpler) node to store a given prefix.
     * @param prefix is the prefix to add
     * @throws TrapTypeOidPrefixFormatError if the prefix is incorrectly
     * formatted (missing the initial dot, is null, or has no segment).
     */
    public void add(String prefix) throws TrapTypeOidPrefixFormatError {
        // Prefixes follow the same leading-dot rule and split as match. Descent starts at index 1,
        // so it stays within range when the list has at least two entries.
        LOGGER.entering(getClass().getName(), "add", prefix);

        // validate the string
        if (prefix == null || !prefix.startsWith(".") || prefix.split("\\.").length < 2) {
            TrapTypeOidPrefixFormatError e = new TrapTypeOidPrefixFormatError("trap type OID prefix [" + prefix + "]");
            LOGGER.logp(Level.SEVERE, getClass().getName(), "add", "", e);
            throw e;
        }

        // split into segments
        String[] segmentsArray = prefix.split("\\.");
        List<String> segments = Arrays.asList(segmentsArray);

        // hand it down (starting with drop the leading empty segment)
        add(segments, 1);
        LOGGER.exiting(getClass().getName(), "add");
    }


    /**
     * Add a (simpler) node to store a given prefix.
     * @param segments elements of the prefix given as a list
     *                 assumed to start with empty list element
     * @param segmentIndex current element in segments used
     *                     call the super-node of this
     */
    @Override
    public void add(List<String> segments, int segmentIndex) {
        // segmentIndex must point at an existing entry; get throws otherwise.
        LOGGER.entering(getClass().getName(), "add", new Object[] {segments, segmentIndex});

        String currentSegment = segments.get(segmentIndex);
        if (segmentIndex == (segments.size() - 1)) {
            // On the last segment; create a leaf node
            // NOTE: it may replace an existing node whether or not it was
            // a leaf node. If it was, that's fine, as there was a redundant
            // prefix in the tree. If it was not a leaf node, then the node
            // was to be redundant anyhow, and there is no loss of any terminal
            // information.
            nodes.put(currentSegment, new TrapPrefixLeafNode());
        } else {
            // Connect the subnode
            // On an intermediate segment; create an intermediate node if
            // needed, and hand it down

            // See if we already have that node
            TrapPrefixNode nextNode = nodes.get(currentSegment);
            // If this segment already holds a leaf, its add does nothing. A longer prefix under a
            // stored shorter one is therefore dropped: adding .4.5 and then .4.5.6.7 keeps only
            // .4.5.
            if (nextNode == null) {
                // If we don't, create it
                nextNode = new TrapPrefixInternalNode();
                nodes.put(currentSegment, nextNode);
            }

            // In either case, pass the word.
            nextNode.add(segments, segmentIndex + 1);


        }
        LOGGER.exiting(getClass().getName(), "add");
    }

    /**
     * Return the prefixes contained in the node.
     * @return the contained prefixes.
     */
    public List<String> getPrefixes() {
        LOGGER.entering(getClass().getName(), "getPrefixes");
        List<String> answer = new ArrayList<>();

        // For each subnode,
        for (String key : nodes.keySet()) {
            // Each child gets "." plus its own segment, and every prefix it returns begins with
            // that text.
            TrapPrefixNode node = nodes.get(key);

            // ... walk the tree and return the result.
            answer.addAll(node.getPrefixesPrefixingWith("." + key));
        }

        LOGGER.exiting(getClass().getName(), "getPrefixes", answer);
        return answer;
    }

    /**
     * Return the prefixes that end at this node, prefixing them with
     * another.
     * @param string the prefix of the prefixes yet to be accumulated
     *        caled the supernode string
     * @return the prefixes.
     */
    @Override
    public List<String> getPrefixesPrefixingWith(String string) {
        // An internal node reached as ".1" with a leaf child "2" returns [".1.2"]. A node with no
        // children, which only a root that was never given a prefix has, returns an empty list.
        LOGGER.entering(getClass().getName(), "getPrefixesPrefixingWith", string);

        List<String> answer = new ArrayList<>();

        for (String childPrefix : getPrefixes()) {
            answer.add(string + childPrefix);
        }

        LOGGER.exiting(getClass().getName(), "getPrefixesPrefixingWith", answer);
        return answer;
    }
}
