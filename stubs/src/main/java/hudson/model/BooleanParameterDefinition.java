// Stand-in for Jenkins core's hudson.model.BooleanParameterDefinition: a checkbox parameter.
package hudson.model;

import hudson.Extension;

import org.jenkinsci.Symbol;
import org.kohsuke.stapler.DataBoundConstructor;

/**
 * Holds a default but, unlike Jenkins' class, cannot create a build's parameter value.
 */
public class BooleanParameterDefinition extends ParameterDefinition {

    private final boolean defaultValue;

    @DataBoundConstructor
    public BooleanParameterDefinition(String name, boolean defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    @Extension
    @Symbol("booleanParam")
    public static class DescriptorImpl extends ParameterDescriptor {
    }
}
