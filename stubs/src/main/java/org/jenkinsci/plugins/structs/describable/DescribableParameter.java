// Replacement for the structs plugin's DescribableParameter: a named property of a model.
package org.jenkinsci.plugins.structs.describable;

public final class DescribableParameter {

    private final String name;

    DescribableParameter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
