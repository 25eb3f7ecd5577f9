package stubs;

import java.util.HashMap;
import java.util.Map;

/**
 * Native-core stand-in: what a Go struct of the BrileRa bindings holds, field by field, for the
 * Robolectric shadows of those structs.
 */
public class StructShadow {
    private final Map<String, Object> fields = new HashMap<>();

    protected synchronized void put(String field, Object value) {
        fields.put(field, value);
    }

    @SuppressWarnings("unchecked")
    protected synchronized <T> T get(String field, T unset) {
        return fields.containsKey(field) ? (T) fields.get(field) : unset;
    }
}
