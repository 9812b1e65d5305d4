/*
 * Ordered string properties gathered during one request. Adding an existing key replaces its
 * earlier value without moving its position.
 */
package apex.jorje.lsp.impl.telemetry;

import java.util.*;

public class TelemetryData {
    private final Map<String, String> properties = new LinkedHashMap<>();

    public void add(String key, String value) {
        properties.put(key, value);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }
}
