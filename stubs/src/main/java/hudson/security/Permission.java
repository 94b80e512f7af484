// Stand-in for Jenkins core's hudson.security.Permission: a named permission.
package hudson.security;

public record Permission(String name) {
}
