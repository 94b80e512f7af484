// Stand-in for Jenkins core's hudson.model.ParameterDefinition: a named job parameter with an
// optional description, and the registry of parameter types.
package hudson.model;

import hudson.ExtensionList;

import java.util.List;

import org.kohsuke.stapler.DataBoundSetter;

public abstract class ParameterDefinition {

    private final String name;
    private String description;

    protected ParameterDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @DataBoundSetter
    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return getClass().getSimpleName();
    }

    public static List<ParameterDescriptor> all() {
        return ExtensionList.lookup(ParameterDescriptor.class);
    }

    // Describes the parameter type that encloses it.
    public abstract static class ParameterDescriptor {

        public final Class<?> clazz = getClass().getEnclosingClass();
    }
}
