/* Stand-in for the hosted analytics SDK's event hit builder. */
package analytics;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    private final Map<String, String> params = new HashMap<>();

    public EventBuilder() {
        params.put("hitType", "event");
    }

    public EventBuilder setEventName(String eventName) {
        params.put("eventName", eventName);
        return this;
    }

    public EventBuilder setCategory(String category) {
        params.put("category", category);
        return this;
    }

    public EventBuilder setAction(String action) {
        params.put("action", action);
        return this;
    }

    public EventBuilder setLabel(String label) {
        params.put("label", label);
        return this;
    }

    public EventBuilder setValue(Long value) {
        params.put("value", String.valueOf(value));
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
