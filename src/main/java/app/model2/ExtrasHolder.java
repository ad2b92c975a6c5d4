/*
 * Holds a string-keyed parameter map behind a read-only wrapper; the no-argument form starts from
 * the shared empty map.
 */
package app.model2;

import java.util.Collections;
import java.util.Map;

public class ExtrasHolder {
    private final Map<String, Object> params;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public ExtrasHolder() {
        this(Collections.EMPTY_MAP);
    }

    public ExtrasHolder(Map<String, Object> params) {
        // This is a read-only view rather than a copy, so later changes to the caller's map still
        // show through.
        this.params = Collections.unmodifiableMap(params);
    }
}
