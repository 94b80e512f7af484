// Stand-in for Jenkins core's hudson.model.ChoiceParameterDefinition: a parameter with a list of
// choices, the first being the default.
package hudson.model;

import hudson.Extension;

import java.util.List;

import org.jenkinsci.Symbol;
import org.kohsuke.stapler.DataBoundConstructor;

public class ChoiceParameterDefinition extends ParameterDefinition {

    private final List<String> choices;

    @DataBoundConstructor
    public ChoiceParameterDefinition(String name, List<String> choices) {
        super(name);
        this.choices = choices;
    }

    public List<String> getChoices() {
        return choices;
    }

    @Extension
    @Symbol("choice")
    public static class DescriptorImpl extends ParameterDescriptor {
    }
}
