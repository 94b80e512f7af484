// Stand-in for Jenkins core's hudson.util.Secret: a value that is kept out of exports.
package hudson.util;

public final class Secret {

    private final String value;

    private Secret(String value) {
        this.value = value;
    }

    public static Secret fromString(String value) {
        return new Secret(value);
    }

    public String getPlainText() {
        return value;
    }

    public static String toString(Secret secret) {
        return secret == null ? "" : secret.getPlainText();
    }
}
