// Stand-in for Jenkins core's hudson.model.Job: a named job with its properties, the permissions
// that the current user holds on it, and the actions that the registered factories add to it.
package hudson.model;

import hudson.ExtensionList;
import hudson.security.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jenkins.model.TransientActionFactory;

public class Job<JobT, RunT> {

    private final String fullName;
    private final Set<Permission> userPermissions;
    private final List<Object> properties;

    public Job(String fullName, Set<Permission> userPermissions, List<Object> properties) {
        this.fullName = fullName;
        this.userPermissions = userPermissions;
        this.properties = properties;
    }

    public String getFullName() {
        return fullName;
    }

    public <T> T getProperty(Class<T> type) {
        return properties.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    public boolean hasPermission(Permission permission) {
        return userPermissions.contains(permission);
    }

    public void checkPermission(Permission permission) {
        if (!hasPermission(permission)) {
            // Throws java.lang.SecurityException, where Jenkins throws an AccessDeniedException.
            throw new SecurityException("The current user lacks " + permission.name() + " on " + fullName);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public List<Action> getAllActions() {
        List<Action> actions = new ArrayList<>();
        for (TransientActionFactory factory : ExtensionList.lookup(TransientActionFactory.class)) {
            if (factory.type().isInstance(this)) {
                actions.addAll(factory.createFor(this));
            }
        }
        return actions;
    }
}
