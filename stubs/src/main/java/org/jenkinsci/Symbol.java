// Replacement for the structs plugin's org.jenkinsci.Symbol: the short name that Pipeline code
// uses for a type, on the type or on its nested descriptor.
package org.jenkinsci;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Symbol {

    String[] value();
}
