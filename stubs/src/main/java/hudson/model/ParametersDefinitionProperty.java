// Stand-in for Jenkins core's hudson.model.ParametersDefinitionProperty: the parameter
// definitions of a job.
package hudson.model;

import java.util.List;

public class ParametersDefinitionProperty {

    private final List<ParameterDefinition> parameterDefinitions;

    public ParametersDefinitionProperty(List<ParameterDefinition> parameterDefinitions) {
        this.parameterDefinitions = parameterDefinitions;
    }

    public List<ParameterDefinition> getParameterDefinitions() {
        return parameterDefinitions;
    }
}
