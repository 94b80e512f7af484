// Replacement for the structs plugin's UninstantiatedDescribable: an object described by its
// symbol, its class name and its arguments.
package org.jenkinsci.plugins.structs.describable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only holds its parts, while the structs plugin's class can also instantiate the object it
 * describes.
 */
public class UninstantiatedDescribable {

    private final String symbol;
    private String klass;
    private final Map<String, Object> arguments;
    private DescribableModel<?> model;

    public UninstantiatedDescribable(String symbol, String klass, Map<String, ?> arguments) {
        this.symbol = symbol;
        this.klass = klass;
        this.arguments = new LinkedHashMap<>(arguments);
    }

    public String getSymbol() {
        return symbol;
    }

    public String getKlass() {
        return klass;
    }

    public void setKlass(String klass) {
        this.klass = klass;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    public DescribableModel<?> getModel() {
        return model;
    }

    public void setModel(DescribableModel<?> model) {
        this.model = model;
    }
}
