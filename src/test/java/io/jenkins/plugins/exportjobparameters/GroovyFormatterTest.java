/*
 * Checks GroovyFormatter: format keeps a list or map on one line when it fits beside the given
 * indent, else puts each element on its own line one level deeper, and quote picks the literal
 * form a string needs.
 */
package io.jenkins.plugins.exportjobparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GroovyFormatterTest {

    @Test
    void widthLimit() {
        // At indent 8, the 92 characters of ['x...x', 'b'] fit and 93 do not.
        String fits = "x".repeat(83);
        assertEquals("['" + fits + "', 'b']", GroovyFormatter.format(List.of(fits, "b"), "        "));
        assertEquals("[\n            'x" + fits + "',\n            'b'\n        ]",
                GroovyFormatter.format(List.of("x" + fits, "b"), "        "));
    }

    @Test
    void literals() {
        assertEquals("'''a\nb\\''''", GroovyFormatter.quote("a\nb'"));
        assertEquals("'''a\n''\\''''", GroovyFormatter.quote("a\n'''"));
        // Double quotes spare escaping the apostrophe, but a $ would interpolate there, so the
        // next case stays single-quoted.
        assertEquals("\"it's\"", GroovyFormatter.quote("it's"));
        assertEquals("'it\\'s $x'", GroovyFormatter.quote("it's $x"));
        assertEquals("['default': 1]", GroovyFormatter.format(Map.of("default", 1), ""));
        assertEquals("[:]", GroovyFormatter.format(Map.of(), ""));
    }
}
