package io.jenkins.plugins.exportjobparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import example.Web;

import hudson.model.Action;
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
 * The plugin's jobs as Jenkins joins them: through the job's actions and the web piece of stubs/.
 */
class JobsTest {

    static Job<?, ?> job(Set<Permission> userPermissions, ParameterDefinition... definitions) {
        return new Job<>("folder/job", userPermissions,
                List.of(new ParametersDefinitionProperty(List.of(definitions))));
    }

    @Test
    void sidebarActionOnlyOnParameterizedJobs() {
        StringParameterDefinition parameter = new StringParameterDefinition("GREETING", "hello");
        List<Action> actions = job(Set.of(Item.EXTENDED_READ), parameter).getAllActions();
        assertEquals(1, actions.size());
        assertEquals("export-parameters", actions.get(0).getUrlName());
        assertEquals("symbol-parameters", actions.get(0).getIconFileName());
        assertNull(job(Set.of(), parameter).getAllActions().get(0).getIconFileName());
        assertEquals(List.of(), job(Set.of(Item.EXTENDED_READ)).getAllActions());
        assertEquals(List.of(), new Job<>("plain", Set.of(Item.EXTENDED_READ), List.of()).getAllActions());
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
