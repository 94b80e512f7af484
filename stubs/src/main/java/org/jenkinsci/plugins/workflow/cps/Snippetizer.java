// Replacement for Pipeline's org.jenkinsci.plugins.workflow.cps.Snippetizer: writes values as
// Groovy literals.
package org.jenkinsci.plugins.workflow.cps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jenkinsci.plugins.structs.describable.UninstantiatedDescribable;

public final class Snippetizer {

    private Snippetizer() {
    }

    /**
     * Returns the Groovy literal of a value. A described object with a symbol is written as a call
     * of its symbol, else as a map whose $class entry names its class.
     */
    public static String object2Groovy(Object value, boolean nestedExp) {
        if (value == null || value instanceof Boolean || value instanceof Number) {
            return String.valueOf(value);
        }
        if (value instanceof String || value instanceof Enum<?>) {
            return "'" + value.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
        }
        if (value instanceof List<?> list) {
            return list.stream().map(element -> object2Groovy(element, true)).collect(Collectors.joining(", ", "[", "]"));
        }
        if (value instanceof Map<?, ?> map) {
            return map.isEmpty() ? "[:]" : "[" + entries(map) + "]";
        }
        if (value instanceof UninstantiatedDescribable ud) {
            if (ud.getSymbol() != null) {
                return ud.getSymbol() + "(" + entries(ud.getArguments()) + ")";
            }
            Map<String, Object> entries = new LinkedHashMap<>();
            entries.put("$class", ud.getKlass());
            entries.putAll(ud.getArguments());
            return "[" + entries(entries) + "]";
        }
        throw new UnsupportedOperationException("No Groovy literal for " + value.getClass().getName());
    }

    private static String entries(Map<?, ?> map) {
        return map.entrySet().stream()
                .map(entry -> entry.getKey() + ": " + object2Groovy(entry.getValue(), true))
                .collect(Collectors.joining(", "));
    }
}
