/*
 * Checks the plugin end to end on stub jobs: whether the sidebar action appears and is visible,
 * the declarative and scripted blocks served through Web, and the errors for symbol-less types and
 * a missing permission. Actions reach a job only through the factories that ExtensionList finds,
 * so each check also covers the plugin's registration.
 */
package io.jenkins.plugins.exportjobparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Web;

import hudson.model.Action;
import hudson.model.BooleanParameterDefinition;
import hudson.model.ChoiceParameterDefinition;
import hudson.model.Item;
import hudson.model.Job;
import hudson.model.ParameterDefinition;
import hudson.model.ParametersDefinitionProperty;
import hudson.model.PasswordParameterDefinition;
import hudson.model.StringParameterDefinition;
import hudson.security.Permission;
import hudson.util.Secret;

import io.jenkins.plugins.exportjobparameters.OtherPluginParameters.NodeParameterDefinition;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The plugin's jobs as Jenkins joins them: through the job's actions and the web piece of stubs/.
 */
class JobsTest {

    /**
     * Wraps the definitions in one ParametersDefinitionProperty on a job named folder/job whose
     * user holds exactly the given permissions; with no definitions the property holds an empty
     * list. ExportParamsActionTest builds its jobs here too.
     */
    static Job<?, ?> job(Set<Permission> userPermissions, ParameterDefinition... definitions) {
        return new Job<>("folder/job", userPermissions,
                List.of(new ParametersDefinitionProperty(List.of(definitions))));
    }

    @Test
    void sidebarActionOnlyOnParameterizedJobs() {
        StringParameterDefinition parameter = new StringParameterDefinition("GREETING", "hello");
        List<Action> actions = job(Set.of(Item.EXTENDED_READ), parameter).getAllActions();
        // Exactly one action shows that nothing else is added to a parameterized job.
        assertEquals(1, actions.size());
        assertEquals("export-parameters", actions.get(0).getUrlName());
        assertEquals("symbol-parameters", actions.get(0).getIconFileName());
        // Without Extended Read the action is still created but gives no icon, so it stays out of
        // the sidebar.
        assertNull(job(Set.of(), parameter).getAllActions().get(0).getIconFileName());
        // An empty parameter list yields no action, whether asked through the job or from the
        // factory directly.
        assertEquals(List.of(), job(Set.of(Item.EXTENDED_READ)).getAllActions());
        assertEquals(List.of(), new ExportParamsActionFactory().createFor(job(Set.of(Item.EXTENDED_READ))));
        // A job with no ParametersDefinitionProperty at all gets none either.
        assertEquals(List.of(), new Job<>("plain", Set.of(Item.EXTENDED_READ), List.of()).getAllActions());
    }

    @Test
    void declarativeBlock() throws Exception {
        Job<?, ?> job = job(Set.of(Item.EXTENDED_READ), new StringParameterDefinition("GREETING", "hello"),
                new BooleanParameterDefinition("VERBOSE", true),
                new ChoiceParameterDefinition("COLOR", List.of("red", "green")));
        // The declarative form uses braces, one call per line with no commas, and ends in a
        // newline; the boolean stays unquoted and the choices become a list.
        assertEquals("""
                parameters {
                    string(name: 'GREETING', defaultValue: 'hello')
                    booleanParam(name: 'VERBOSE', defaultValue: true)
                    choice(name: 'COLOR', choices: ['red', 'green'])
                }
                """, Web.serve(job, "export-parameters/declarative").body());
    }

    @Test
    void scriptedBlock() throws Exception {
        Job<?, ?> job = job(Set.of(Item.EXTENDED_READ), new StringParameterDefinition("GREETING", "hello"),
                new NodeParameterDefinition("NODE"), new PasswordParameterDefinition("TOKEN", Secret.fromString("s3cret")),
                new ParameterDefinition("BROKEN") { });
        // A symbol-less type falls back to a $class map, the password's default becomes a note,
        // and the unsupported class becomes a comment naming it. Commas go only between exported
        // entries, so TOKEN, the last one exported, has none.
        assertEquals("""
                properties([
                    parameters([
                        string(name: 'GREETING', defaultValue: 'hello'),
                        [$class: 'NodeParameterDefinition', name: 'NODE'],
                        // The default value of TOKEN is a secret and is not exported
                        password(name: 'TOKEN')
                        // BROKEN cannot be exported: %s is not supported in Pipeline
                    ])
                ])
                """.formatted(JobsTest.class.getName() + "$1"), Web.serve(job, "export-parameters/scripted").body());
    }

    @Test
    void declarativeErrors() throws Exception {
        Web.Response response = Web.serve(job(Set.of(Item.EXTENDED_READ), new NodeParameterDefinition("NODE")),
                "export-parameters/declarative");
        // A type without a symbol makes the declarative form fail with 404 and a pointer to the
        // scripted form.
        assertEquals(404, response.status());
        assertTrue(response.body().contains("A parameter of this job has no Pipeline symbol, use the scripted form"));
        // Without Extended Read both forms throw SecurityException, which Web passes on as itself
        // because it is a runtime exception.
        Job<?, ?> job = job(Set.of(), new StringParameterDefinition("GREETING", "hello"));
        assertThrows(SecurityException.class, () -> Web.serve(job, "export-parameters/declarative"));
        assertThrows(SecurityException.class, () -> Web.serve(job, "export-parameters/scripted"));
    }
}
