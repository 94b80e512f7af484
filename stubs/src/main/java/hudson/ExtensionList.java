// Stand-in for Jenkins core's hudson.ExtensionList: the registered extensions of a type.
package hudson;

import java.util.ArrayList;
import java.util.List;

import net.java.sezpoz.Index;
import net.java.sezpoz.IndexItem;

public final class ExtensionList {

    private ExtensionList() {
    }

    /**
     * Rereads the index on each call without ordinal sorting, unlike Jenkins, which caches and
     * sorts.
     */
    public static <T> List<T> lookup(Class<T> type) {
        List<T> extensions = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (IndexItem<Extension, Object> item : Index.load(Extension.class, Object.class, loader)) {
            try {
                if (type.isInstance(item.instance())) {
                    extensions.add(type.cast(item.instance()));
                }
            } catch (InstantiationException e) {
                throw new IllegalStateException("Cannot create extension " + item.className(), e);
            }
        }
        return extensions;
    }
}
