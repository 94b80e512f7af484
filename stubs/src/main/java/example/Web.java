// Stand-in for Jenkins' web layer: serves a path below a job as Stapler does, through the do
// method, named by the second segment, of the action whose URL name is the first.
package example;

import hudson.model.Action;
import hudson.model.Job;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.kohsuke.stapler.HttpResponse;
import org.kohsuke.stapler.StaplerResponse;

public final class Web {

    public record Response(int status, String body) {
    }

    private Web() {
    }

    /**
     * Serves a path such as {@code export-parameters/declarative}; a runtime exception of the do
     * method comes out as itself.
     */
    public static Response serve(Job<?, ?> job, String path) throws Exception {
        String[] segments = path.split("/", 2);
        for (Action action : job.getAllActions()) {
            if (segments.length == 2 && !segments[1].isEmpty() && action.getUrlName().equals(segments[0])) {
                Method method;
                try {
                    method = action.getClass().getMethod("do" + segments[1].substring(0, 1).toUpperCase()
                            + segments[1].substring(1));
                } catch (NoSuchMethodException e) {
                    break;
                }
                try {
                    return write((HttpResponse) method.invoke(action));
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException cause ? cause : e;
                }
            }
        }
        return new Response(404, "Not found: " + path);
    }

    private static Response write(HttpResponse response) throws Exception {
        int[] status = {200};
        StringWriter body = new StringWriter();
        PrintWriter writer = new PrintWriter(body);
        // HttpResponses sets the status and the content type, then writes; the rest is ignored.
        response.generateResponse(null, (StaplerResponse) Proxy.newProxyInstance(Web.class.getClassLoader(),
                new Class<?>[] {StaplerResponse.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setStatus")) {
                        status[0] = (int) args[0];
                    }
                    return method.getName().equals("getWriter") ? writer : null;
                }), null);
        writer.flush();
        return new Response(status[0], body.toString());
    }
}
