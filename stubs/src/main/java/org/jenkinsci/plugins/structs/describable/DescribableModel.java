// Replacement for the structs plugin's DescribableModel: the properties of a class with a
// @DataBoundConstructor, and the reading of an object into an UninstantiatedDescribable.
package org.jenkinsci.plugins.structs.describable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.jenkinsci.Symbol;
import org.kohsuke.stapler.DataBoundConstructor;
import org.kohsuke.stapler.DataBoundSetter;

public final class DescribableModel<T> {

    private final List<DescribableParameter> parameters = new ArrayList<>();

    /**
     * The constructor's parameters in their order, then the setters' properties sorted by name.
     */
    public DescribableModel(Class<T> type) {
        for (Parameter parameter : constructorOf(type).orElseThrow(
                () -> new IllegalArgumentException(type.getName() + " has no @DataBoundConstructor")).getParameters()) {
            parameters.add(new DescribableParameter(parameter.getName()));
        }
        Arrays.stream(type.getMethods()).filter(method -> method.isAnnotationPresent(DataBoundSetter.class))
                .map(method -> Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4))
                .sorted().forEach(name -> parameters.add(new DescribableParameter(name)));
    }

    public List<DescribableParameter> getParameters() {
        return parameters;
    }

    public static UninstantiatedDescribable uninstantiate2_(Object object) {
        Class<?> type = object.getClass();
        DescribableModel<?> model = new DescribableModel<>(type);
        Map<String, Object> arguments = new LinkedHashMap<>();
        // Puts every property, nulls included; the structs plugin leaves out optional properties
        // that hold their default value.
        model.parameters.forEach(parameter -> arguments.put(parameter.getName(), describe(read(object, parameter.getName()))));
        String symbol = Stream.concat(Stream.of(type), Arrays.stream(type.getDeclaredClasses()))
                .map(c -> c.getAnnotation(Symbol.class)).filter(Objects::nonNull)
                .map(annotation -> annotation.value()[0]).findFirst().orElse(null);
        // Always takes the simple name; the structs plugin uses the full name when the simple one
        // is ambiguous.
        UninstantiatedDescribable ud = new UninstantiatedDescribable(symbol, type.getSimpleName(), arguments);
        ud.setModel(model);
        return ud;
    }

    private static Object describe(Object value) {
        if (value instanceof List<?> list) {
            return new ArrayList<>(list.stream().map(DescribableModel::describe).toList());
        }
        return value != null && constructorOf(value.getClass()).isPresent() ? uninstantiate2_(value) : value;
    }

    private static Optional<Constructor<?>> constructorOf(Class<?> type) {
        return Arrays.stream(type.getConstructors())
                .filter(constructor -> constructor.isAnnotationPresent(DataBoundConstructor.class)).findFirst();
    }

    /**
     * Reads a property through its getter, else through the field of its name.
     */
    private static Object read(Object object, String name) {
        String suffix = name.substring(0, 1).toUpperCase() + name.substring(1);
        try {
            for (Method method : object.getClass().getMethods()) {
                if (method.getParameterCount() == 0 && List.of("get" + suffix, "is" + suffix).contains(method.getName())) {
                    return method.invoke(object);
                }
            }
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return field.get(object);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + name + " of " + object, e);
        }
        throw new IllegalStateException("Cannot read " + name + " of " + object);
    }
}
