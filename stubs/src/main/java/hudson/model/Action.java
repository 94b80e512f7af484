// Stand-in for Jenkins core's hudson.model.Action: an entry of a job's sidebar and its URL.
package hudson.model;

public interface Action {

    // null leaves the action out of the sidebar.
    String getIconFileName();

    String getDisplayName();

    String getUrlName();
}
