// Stand-in for Jenkins core's hudson.Extension: marks a class that Jenkins registers. SezPoz
// indexes it at compile time, and ExtensionList finds it at run time.
package hudson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.java.sezpoz.Indexable;

@Indexable(type = Object.class)
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Extension {
}
