package io.jenkins.plugins.exportjobparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Web;

import hudson.model.BooleanParameterDefinition;
import hudson.model.ChoiceParameterDefinition;
import hudson.model.Item;
import hudson.model.Job;
import hudson.model.ParameterDefinition;
import hudson.model.ParametersDefinitionProperty;
import hudson.model.StringParameterDefinition;
import hudson.security.Permission;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The endpoints as Jenkins serves them: through the job's actions and the web piece of stubs/.
 */
class EndpointsTest {

    static Job<?, ?> job(Set<Permission> userPermissions, ParameterDefinition... definitions) {
        return new Job<>("folder/job", userPermissions,
                List.of(new ParametersDefinitionProperty(List.of(definitions))));
    }

    @Test
    void declarativeBlock() throws Exception {
        Job<?, ?> job = job(Set.of(Item.EXTENDED_READ), new StringParameterDefinition("GREETING", "hello"),
                new BooleanParameterDefinition("VERBOSE", true),
                new ChoiceParameterDefinition("COLOR", List.of("red", "green")));
        Web.Response response = Web.serve(job, "export-parameters/declarative");
        assertEquals(200, response.status());
        assertEquals("""
                parameters {
                    string(name: 'GREETING', defaultValue: 'hello')
                    booleanParam(name: 'VERBOSE', defaultValue: true)
                    choice(name: 'COLOR', choices: ['red', 'green'])
                }
                """, response.body());
    }
}
