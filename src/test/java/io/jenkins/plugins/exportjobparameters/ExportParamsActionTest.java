/*
 * Checks the scripted block that ExportParamsAction builds for definitions at the edges of the
 * export rules, on a job from JobsTest.job whose user holds Extended Read. The expected text is
 * compared whole, so order, spacing and line breaks are all under test.
 */
package io.jenkins.plugins.exportjobparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hudson.model.Item;
import hudson.model.PasswordParameterDefinition;
import hudson.model.StringParameterDefinition;
import hudson.util.Secret;

import io.jenkins.plugins.exportjobparameters.OtherPluginParameters.NodeParameterDefinition;
import io.jenkins.plugins.exportjobparameters.OtherPluginParameters.TypedParameterDefinition;

import java.util.Set;

import org.junit.jupiter.api.Test;

class ExportParamsActionTest {

    @Test
    void definitionRules() {
        NodeParameterDefinition node = new NodeParameterDefinition("NODE");
        node.setLabel("linux");
        node.setDescription("Runs");
        StringParameterDefinition blank = new StringParameterDefinition("BLANK", "");
        blank.setDescription(" ");
        ExportParamsAction action = new ExportParamsAction(JobsTest.job(Set.of(Item.EXTENDED_READ),
                new PasswordParameterDefinition("EMPTY", Secret.fromString("")), node, blank,
                new TypedParameterDefinition("T", "custom"), new OtherPluginParameters.StringParameterDefinition("S")));
        // An empty password default adds no secret note, and a blank description is dropped. Label
        // precedes description even though the model sorts description first. Type is the field's
        // 'custom', not getType()'s class name. The colliding class is named in full, with its map
        // split over lines.
        assertEquals("""
                properties([
                    parameters([
                        password(name: 'EMPTY'),
                        [$class: 'NodeParameterDefinition', name: 'NODE', label: 'linux', description: 'Runs'],
                        string(name: 'BLANK', defaultValue: ''),
                        typed(name: 'T', type: 'custom'),
                        [
                            $class: 'io.jenkins.plugins.exportjobparameters.OtherPluginParameters$StringParameterDefinition',
                            name: 'S'
                        ]
                    ])
                ])""", action.getScriptedBlock());
    }
}
