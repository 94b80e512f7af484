package io.jenkins.plugins.exportjobparameters;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.lang.model.SourceVersion;

import org.jenkinsci.plugins.structs.describable.UninstantiatedDescribable;
import org.jenkinsci.plugins.workflow.cps.Snippetizer;

/**
 * Formats described objects as Groovy literals, with Pipeline call syntax.
 *
 * <p>A value is written on one line when it fits, otherwise its entries are laid out on
 * separate lines.
 */
final class GroovyFormatter {

    static final String INDENT = "    ";

    private static final int MAX_WIDTH = 100;

    private GroovyFormatter() {
    }

    /**
     * The one-line form is used when indent plus its length is at most MAX_WIDTH and it has no
     * line break. At indent 8, 92 characters fit and 93 do not. Only describables, maps and lists
     * with more than one entry are split; anything else keeps its one-line form even when too
     * wide.
     */
    static String format(Object value, String indent) {
        String oneLine = oneLine(value);
        if (indent.length() + oneLine.length() <= MAX_WIDTH && !oneLine.contains("\n")) {
            return oneLine;
        }
        String inner = indent + INDENT;
        if (value instanceof UninstantiatedDescribable ud) {
            Map<String, ?> entries = entries(ud);
            if (entries.size() > 1) {
                // A call keeps the symbol and parentheses, while a class invocation becomes a map
                // literal with $class first.
                return (isCall(ud) ? ud.getSymbol() + "(" : "[") + "\n"
                        + lines(entries, inner) + "\n"
                        + indent + (isCall(ud) ? ")" : "]");
            }
        } else if (value instanceof Map<?, ?> map && map.size() > 1) {
            return "[\n" + lines(map, inner) + "\n" + indent + "]";
        } else if (value instanceof List<?> list && list.size() > 1) {
            return "[\n"
                    + list.stream().map(element -> inner + format(element, inner)).collect(Collectors.joining(",\n"))
                    + "\n" + indent + "]";
        }
        return oneLine;
    }

    private static String lines(Map<?, ?> entries, String indent) {
        return entries.entrySet().stream()
                .map(entry -> indent + key(entry.getKey()) + ": " + format(entry.getValue(), indent))
                .collect(Collectors.joining(",\n"));
    }

    private static String oneLine(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String string) {
            return quote(string);
        }
        if (value instanceof Boolean || value instanceof Number) {
            return value.toString();
        }
        if (value instanceof List<?> list) {
            return "[" + list.stream().map(GroovyFormatter::oneLine).collect(Collectors.joining(", ")) + "]";
        }
        if (value instanceof Map<?, ?> map) {
            // An empty map must be "[:]" since "[]" is an empty list in Groovy.
            return map.isEmpty() ? "[:]" : "[" + oneLine(map) + "]";
        }
        if (value instanceof UninstantiatedDescribable ud) {
            return isCall(ud)
                    ? ud.getSymbol() + "(" + oneLine(entries(ud)) + ")"
                    : "[" + oneLine(entries(ud)) + "]";
        }
        return Snippetizer.object2Groovy(value, true);
    }

    private static String oneLine(Map<?, ?> entries) {
        return entries.entrySet().stream()
                .map(entry -> key(entry.getKey()) + ": " + oneLine(entry.getValue()))
                .collect(Collectors.joining(", "));
    }

    /**
     * Whether the described object is written as a call, with argument labels, rather than as
     * a class invocation.
     */
    static boolean isCall(UninstantiatedDescribable ud) {
        // A symbol alone is not enough: when Snippetizer writes the object in bracket form, this
        // follows it so both agree.
        return ud.getSymbol() != null && !Snippetizer.object2Groovy(ud, true).startsWith("[");
    }

    private static Map<String, ?> entries(UninstantiatedDescribable ud) {
        // Only the class form gets a $class entry, placed first.
        if (isCall(ud) || ud.getKlass() == null) {
            return ud.getArguments();
        }
        Map<String, Object> entries = new LinkedHashMap<>();
        entries.put("$class", ud.getKlass());
        entries.putAll(ud.getArguments());
        return entries;
    }

    private static String key(Object key) {
        // Valid Java names stay bare, including "$class". Keywords such as "default" and other
        // strings are quoted.
        return key instanceof String name && SourceVersion.isName(name) ? name : oneLine(key);
    }

    /**
     * Quotes a string as a Groovy literal, multiline strings with triple quotes.
     */
    static String quote(String text) {
        // Backslashes are doubled first so the escapes added below are not doubled again.
        String escaped = text.replace("\\", "\\\\");
        if (text.contains("\n")) {
            if (escaped.endsWith("'")) {
                // A quote in last position must not be mistaken for the end of the literal. This
                // comes first, as the escape of three quotes below already ends in a quote.
                escaped = escaped.substring(0, escaped.length() - 1) + "\\'";
            }
            // Three quotes in a row would close the triple-quoted literal.
            escaped = escaped.replace("'''", "\\'\\'\\'");
            return "'''" + escaped + "'''";
        }
        // Only the single-line form escapes carriage returns; the triple-quoted form keeps them as
        // they are.
        escaped = escaped.replace("\r", "\\r");
        // A single quote alone is more readable within double quotes.
        if (text.contains("'") && !text.contains("\"") && !text.contains("$")) {
            // Double quotes are ruled out when the text has a "$", which Groovy would interpolate,
            // or a double quote. For example, it's becomes "it's".
            return "\"" + escaped + "\"";
        }
        return "'" + escaped.replace("'", "\\'") + "'";
    }
}
