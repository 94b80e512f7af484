// Stand-in for Jenkins core's hudson.model.PasswordParameterDefinition: a parameter whose default
// is a secret.
package hudson.model;

import hudson.Extension;
import hudson.util.Secret;

import org.jenkinsci.Symbol;
import org.kohsuke.stapler.DataBoundConstructor;

public class PasswordParameterDefinition extends ParameterDefinition {

    private final Secret defaultValue;

    @DataBoundConstructor
    public PasswordParameterDefinition(String name, Secret defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the Secret, where Jenkins returns plain text and offers getDefaultValueAsSecret.
     */
    public Secret getDefaultValue() {
        return defaultValue;
    }

    @Extension
    @Symbol("password")
    public static class DescriptorImpl extends ParameterDescriptor {
    }
}
