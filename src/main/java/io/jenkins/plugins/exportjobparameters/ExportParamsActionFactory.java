/*
 * Attaches an ExportParamsAction, built on demand through Jenkins' transient action mechanism, to
 * any job that defines at least one parameter.
 */
package io.jenkins.plugins.exportjobparameters;

import hudson.model.Job;
import hudson.model.ParametersDefinitionProperty;

import java.util.Collection;
import java.util.Collections;

import jenkins.model.TransientActionFactory;

public class ExportParamsActionFactory extends TransientActionFactory<Job> {
    public Class<Job> type() {
        return Job.class;
    }

    @Override
    public Collection<ExportParamsAction> createFor(Job target) {
        ParametersDefinitionProperty property =
                (ParametersDefinitionProperty) target.getProperty(ParametersDefinitionProperty.class);
        // A job with no parameters property, or one whose definition list is empty, gets no
        // action, so nothing is offered when there is nothing to export.
        if (property != null && !property.getParameterDefinitions().isEmpty()) {
            return Collections.singleton(new ExportParamsAction(target));
        } else {
            return Collections.emptyList();
        }
    }
}
