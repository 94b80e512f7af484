package io.jenkins.plugins.exportjobparameters;

import hudson.Extension;
import hudson.model.ParameterDefinition;

import org.jenkinsci.Symbol;
import org.kohsuke.stapler.DataBoundConstructor;
import org.kohsuke.stapler.DataBoundSetter;

/**
 * Parameter types as another plugin would define them.
 */
public final class OtherPluginParameters {

    // No symbol, and a property that its model declares after the description.
    public static class NodeParameterDefinition extends ParameterDefinition {

        private String label;

        @DataBoundConstructor
        public NodeParameterDefinition(String name) {
            super(name);
        }

        @DataBoundSetter
        public void setLabel(String label) {
            this.label = label;
        }

        @Extension
        public static class DescriptorImpl extends ParameterDescriptor {
        }
    }

    // No symbol, and the simple name of Jenkins' own string parameter.
    public static class StringParameterDefinition extends ParameterDefinition {

        @DataBoundConstructor
        public StringParameterDefinition(String name) {
            super(name);
        }

        @Extension
        public static class DescriptorImpl extends ParameterDescriptor {
        }
    }

    // A field named type, which getType() does not return.
    @Symbol("typed")
    public static class TypedParameterDefinition extends ParameterDefinition {

        private final String type;

        @DataBoundConstructor
        public TypedParameterDefinition(String name, String type) {
            super(name);
            this.type = type;
        }

        @Extension
        public static class DescriptorImpl extends ParameterDescriptor {
        }
    }
}
