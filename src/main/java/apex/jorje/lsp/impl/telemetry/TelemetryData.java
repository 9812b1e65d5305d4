package apex.jorje.lsp.impl.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

/** Properties a request records, sent to the client as a telemetry event. */
public class TelemetryData {
    private final Map<String, String> properties = new LinkedHashMap<>();

    public void add(String key, String value) {
        properties.put(key, value);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }
}
