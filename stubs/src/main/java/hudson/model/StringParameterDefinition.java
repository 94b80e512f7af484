// Stand-in for Jenkins core's hudson.model.StringParameterDefinition: a text parameter.
package hudson.model;

import hudson.Extension;

import org.jenkinsci.Symbol;
import org.kohsuke.stapler.DataBoundConstructor;

/**
 * Holds a default but, unlike Jenkins' class, cannot create a build's parameter value.
 */
public class StringParameterDefinition extends ParameterDefinition {

    private final String defaultValue;

    @DataBoundConstructor
    public StringParameterDefinition(String name, String defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    @Extension
    @Symbol("string")
    public static class DescriptorImpl extends ParameterDescriptor {
    }
}
