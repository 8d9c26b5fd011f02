/* Stand-in for the hosted analytics SDK's screen-view hit builder. */
package analytics;

import java.util.HashMap;
import java.util.Map;

public class ScreenViewBuilder {
    private final Map<String, String> params = new HashMap<>();

    public ScreenViewBuilder() {
        params.put("hitType", "screenview");
    }

    public ScreenViewBuilder setCustomDimension(int index, String value) {
        params.put("dimension" + index, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
