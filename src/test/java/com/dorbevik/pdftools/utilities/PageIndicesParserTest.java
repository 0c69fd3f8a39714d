/*
 * Checks PageIndicesParser on its own: parse gives the index list as text when the parser reports
 * no message, and the message otherwise.
 */
package com.dorbevik.pdftools.utilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PageIndicesParserTest {

    private static String parse(String input) {
        PageIndicesParser parser = new PageIndicesParser(input);
        return parser.getOutputMessage().isEmpty() ? parser.getPageIndices().toString() : parser.getOutputMessage();
    }

    @Test
    public void parsesSinglesListsRangesAndMixesAndNamesEachBadEntry() {
        // Spaces are trimmed, the typed order is kept and ranges expand in place, so 5,1-2 gives
        // [5, 1, 2]; each bad input maps to the message asserted beside it.
        assertEquals("[4]", parse(" 4 "));
        assertEquals("[3, 1, 2]", parse("3, 1,2"));
        assertEquals("[2, 3, 4]", parse("2-4"));
        assertEquals("[5, 1, 2]", parse("5,1-2"));
        assertEquals("Invalid page number!", parse("x"));
        assertEquals("Invalid page numbers!", parse("1,x"));
        assertEquals("Invalid range!", parse("2-"));
        assertEquals("Invalid range!", parse("1,2-x"));
        assertEquals("Invalid page number!", parse("x,2-3"));
    }
}
