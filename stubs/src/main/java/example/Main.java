// The example, Jenkins' part: builds a job, whose user holds Extended Read, from the parameters
// given as TYPE:NAME=VALUE after the path to serve. It prints the job's sidebar links to standard
// error and the path's body to standard output, and exits with 1 unless the status is 200.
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
