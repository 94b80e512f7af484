package io.jenkins.plugins.exportjobparameters;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import hudson.Extension;
import hudson.model.Action;
import hudson.model.Item;
import hudson.model.Job;
import hudson.model.ParameterDefinition;
import hudson.model.ParametersDefinitionProperty;
import hudson.security.Permission;
import hudson.util.Secret;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import jenkins.model.TransientActionFactory;

import org.jenkinsci.plugins.structs.describable.DescribableModel;
import org.jenkinsci.plugins.structs.describable.DescribableParameter;
import org.jenkinsci.plugins.structs.describable.UninstantiatedDescribable;
import org.kohsuke.stapler.HttpResponse;
import org.kohsuke.stapler.HttpResponses;

/**
 * Sidebar action of a job that renders its parameter definitions as Pipeline code, served as text
 * by the declarative and scripted endpoints.
 */
public class ExportParamsAction implements Action {

    private static final Logger LOGGER = Logger.getLogger(ExportParamsAction.class.getName());

    private static final String INDENT = GroovyFormatter.INDENT;

    private final Job<?, ?> job;

    @SuppressWarnings("checkstyle:redundantmodifier")
    public ExportParamsAction(Job<?, ?> job) {
        this.job = job;
    }

    public Job<?, ?> getJob() {
        return job;
    }

    public Permission getPermission() {
        return Item.EXTENDED_READ;
    }

    @Override
    public String getIconFileName() {
        // A null icon hides the link from users without extended read, but the URL can still be
        // reached, so the endpoints check the permission themselves.
        return job.hasPermission(getPermission()) ? "symbol-parameters" : null;
    }

    @Override
    public String getDisplayName() {
        return "Export Job Parameters";
    }

    @Override
    public String getUrlName() {
        return "export-parameters";
    }

    /**
     * Creates a {@code parameters} block with Pipeline symbols for the definitions of the tracked
     * job, or {@code null} if a type requires a class name and cannot be symbolized.
     *
     * @return a Pipeline {@code parameters} block or {@code null}.
     */
    public @CheckForNull String getDeclarativeBlock() {
        List<String> snippets = snippets(INDENT);
        // Class-based snippets start with "[" as in [$class: ...], which the declarative
        // parameters block cannot hold. Comment snippets start with "//" and do not trigger this.
        if (snippets.stream().anyMatch(snippet -> snippet.startsWith("["))) {
            return null;
        }
        // The prefix indents the first snippet and the separator indents each of the others.
        return "parameters {\n" + INDENT + String.join("\n" + INDENT, snippets) + "\n}";
    }

    /**
     * Creates a {@code properties} block that sets the definitions of the job in scripted
     * Pipeline, using class names for types without a symbol.
     *
     * @return the Groovy code of the block.
     */
    public @NonNull String getScriptedBlock() {
        final String innerIndent = INDENT + INDENT;
        List<String> snippets = snippets(innerIndent);
        // last is the index of the last real definition, so trailing comments do not put a comma
        // after the final element. With only comments it is -1 and no comma is written.
        int last = snippets.size() - 1;
        while (last >= 0 && isComment(snippets.get(last))) {
            last--;
        }
        StringBuilder block = new StringBuilder("properties([\n" + INDENT + "parameters([\n");
        for (int i = 0; i < snippets.size(); i++) {
            String snippet = snippets.get(i);
            block.append(innerIndent).append(snippet);
            // Comments never take a comma. For [a, "// x", b], a gets a comma and b does not.
            block.append(i < last && !isComment(snippet) ? ",\n" : "\n");
        }
        return block.append(INDENT).append("])\n])").toString();
    }

    /**
     * Endpoint serving the declarative Pipeline {@code parameters} block.
     *
     * @return the block as text, or a 404 if the job has a type with no Pipeline symbol.
     */
    public HttpResponse doDeclarative() {
        // Checked before any output is built, whether or not the icon is shown.
        job.checkPermission(getPermission());
        String block = getDeclarativeBlock();
        if (block == null) {
            return HttpResponses.error(HttpServletResponse.SC_NOT_FOUND,
                    "A parameter of this job has no Pipeline symbol, use the scripted form");
        }
        return HttpResponses.text(block + "\n");
    }

    /**
     * Endpoint serving the scripted form of the parameters block.
     *
     * @return the block as text.
     */
    public HttpResponse doScripted() {
        job.checkPermission(getPermission());
        return HttpResponses.text(getScriptedBlock() + "\n");
    }

    private static boolean isComment(String snippet) {
        return snippet.startsWith("//");
    }

    /**
     * Returns one snippet per definition in job order, plus a leading comment for each secret that
     * is left out. A job without the property yields an empty list. indent is the column where the
     * snippet starts, used for the width limit.
     */
    private List<String> snippets(String indent) {
        List<String> snippets = new ArrayList<>();
        ParametersDefinitionProperty property = job.getProperty(ParametersDefinitionProperty.class);
        if (property == null) {
            return snippets;
        }
        for (ParameterDefinition definition : property.getParameterDefinitions()) {
            try {
                // A runtime failure for this definition becomes a comment below, so the remaining
                // definitions are still exported.
                UninstantiatedDescribable ud = DescribableModel.uninstantiate2_(definition);
                Map<String, Object> arguments = ud.getArguments();
                // Without a symbol, the parameter is written with its class name.
                if (ud.getSymbol() == null) {
                    ud.setKlass(classNameOf(definition));
                }
                // A subclass field named "type" may hold another value than getType(), prefer it.
                restoreShadowedType(definition, arguments);
                // A secret default value cannot be exported.
                if (arguments.values().stream().anyMatch(value -> value instanceof Secret s && !Secret.toString(s).isEmpty())) {
                    // The warning is added before the definition's own snippet, so it precedes the
                    // entry it refers to. An empty secret raises no warning but is still removed
                    // below.
                    snippets.add("// The default value of " + definition.getName()
                            + " is a secret and is not exported");
                }
                // Removing through values() drops whole entries, so secret and null arguments are
                // left out whatever their key.
                arguments.values().removeIf(Secret.class::isInstance);
                arguments.values().removeIf(Objects::isNull);
                // A blank description carries no information.
                if (arguments.get("description") instanceof String description && description.isBlank()) {
                    arguments.remove("description");
                }
                // true moves the description of the parameter itself to the end, but not that of
                // nested objects.
                snippets.add(GroovyFormatter.format(inDeclarationOrder(ud, true), indent));
            } catch (RuntimeException e) {
                // The supplier builds the message only if the warning is logged.
                LOGGER.log(Level.WARNING, e, () ->
                        "Cannot export parameter " + definition.getName() + " of " + job.getFullName());
                snippets.add("// " + definition.getName() + " cannot be exported: "
                        + definition.getClass().getName() + " is not supported in Pipeline");
            }
        }
        return snippets;
    }

    /**
     * Returns a copy of the described object whose arguments are in the order its model
     * declares them, with the description of a parameter last.
     */
    private static Object inDeclarationOrder(Object value, boolean parameter) {
        if (value instanceof List<?> list) {
            return list.stream()
                    .map(element -> inDeclarationOrder(element, false))
                    .collect(Collectors.toCollection(ArrayList::new));
        }
        if (value instanceof UninstantiatedDescribable ud) {
            Map<String, Object> arguments = new LinkedHashMap<>();
            DescribableModel<?> model = ud.getModel();
            // Without a model the arguments keep their original order.
            if (model != null) {
                // Reserve the declared order, the values are set below.
                for (DescribableParameter declared : model.getParameters()) {
                    if (ud.getArguments().containsKey(declared.getName())) {
                        // Putting a key again in a LinkedHashMap keeps its first position, so this
                        // placeholder fixes the order. Arguments the model does not declare follow
                        // in their own order.
                        arguments.put(declared.getName(), null);
                    }
                }
            }
            ud.getArguments().forEach((name, argument) ->
                    arguments.put(name, inDeclarationOrder(argument, false)));
            if (parameter && arguments.containsKey("description")) {
                // Removing and re-inserting moves the key to the end of the LinkedHashMap.
                arguments.put("description", arguments.remove("description"));
            }
            UninstantiatedDescribable ordered =
                    new UninstantiatedDescribable(ud.getSymbol(), ud.getKlass(), arguments);
            ordered.setModel(model);
            return ordered;
        }
        return value;
    }

    /**
     * Uses the simple name unless more than one registered parameter type shares it, as with two
     * classes of the same name in different packages. An unregistered type counts zero and keeps
     * the simple name.
     */
    private static String classNameOf(ParameterDefinition definition) {
        Class<?> type = definition.getClass();
        // Another plugin can define a parameter type with the same simple name, the full
        // name removes any ambiguity.
        long sameName = ParameterDefinition.all().stream()
                .filter(descriptor -> descriptor.clazz.getSimpleName().equals(type.getSimpleName()))
                .count();
        return sameName > 1 ? type.getName() : type.getSimpleName();
    }

    private static void restoreShadowedType(ParameterDefinition definition, Map<String, Object> arguments) {
        // Acts only when the argument equals getType(). A missing "type" argument never matches,
        // so nothing is added.
        if (!definition.getType().equals(arguments.get("type"))) {
            return;
        }
        Class<?> c = definition.getClass();
        // Walks from the concrete class up to, but excluding, ParameterDefinition. The nearest
        // declared field named "type" wins, and a non-String value leaves the argument as it is.
        while (c != ParameterDefinition.class) {
            try {
                Field field = c.getDeclaredField("type");
                field.setAccessible(true);
                if (field.get(definition) instanceof String value) {
                    arguments.put("type", value);
                }
                return;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (IllegalAccessException | InaccessibleObjectException e) {
                return;
            }
        }
    }

    @Extension
    public static class Factory extends TransientActionFactory<Job> {

        @Override
        public Class<Job> type() {
            return Job.class;
        }

        @Override
        public @NonNull Collection<? extends Action> createFor(@NonNull Job target) {
            Job<?, ?> job = target;
            ParametersDefinitionProperty property = job.getProperty(ParametersDefinitionProperty.class);
            if (property == null || property.getParameterDefinitions().isEmpty()) {
                return List.of();
            }
            return List.of(new ExportParamsAction(job));
        }
    }
}
