// The example, Jenkins' part: builds a job from the parameters given, whose user holds Extended
// Read, prints its sidebar links to standard error and the body that a path below it answers to
// standard output, and exits with 1 when the status is not 200. Arguments: the path, such as
// export-parameters/declarative, then TYPE:NAME=VALUE for each parameter, TYPE being string,
// boolean, choice (comma-separated choices) or password.
package example;

import hudson.model.Action;
import hudson.model.BooleanParameterDefinition;
import hudson.model.ChoiceParameterDefinition;
import hudson.model.Item;
import hudson.model.Job;
import hudson.model.ParameterDefinition;
import hudson.model.ParametersDefinitionProperty;
import hudson.model.PasswordParameterDefinition;
import hudson.model.StringParameterDefinition;
import hudson.util.Secret;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        List<ParameterDefinition> definitions = new ArrayList<>();
        for (String parameter : List.of(args).subList(1, args.length)) {
            String[] parts = parameter.split("[:=]", 3);
            definitions.add(switch (parts[0]) {
                case "string" -> new StringParameterDefinition(parts[1], parts[2]);
                case "boolean" -> new BooleanParameterDefinition(parts[1], Boolean.parseBoolean(parts[2]));
                case "choice" -> new ChoiceParameterDefinition(parts[1], List.of(parts[2].split(",")));
                case "password" -> new PasswordParameterDefinition(parts[1], Secret.fromString(parts[2]));
                default -> throw new IllegalArgumentException("Unknown parameter type: " + parts[0]);
            });
        }
        Job<?, ?> job = new Job<>("example", Set.of(Item.EXTENDED_READ),
                List.of(new ParametersDefinitionProperty(definitions)));
        for (Action action : job.getAllActions()) {
            if (action.getIconFileName() != null) {
                System.err.println(action.getDisplayName() + " (" + action.getUrlName() + ")");
            }
        }
        Web.Response response = Web.serve(job, args[0]);
        System.out.print(response.body());
        System.exit(response.status() == 200 ? 0 : 1);
    }
}
