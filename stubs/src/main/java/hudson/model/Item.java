// Stand-in for Jenkins core's hudson.model.Item: only its Extended Read permission.
package hudson.model;

import hudson.security.Permission;

public interface Item {

    Permission EXTENDED_READ = new Permission("ExtendedRead");
}
