// Stand-in for the help-center SDK's configuration lookup (Zendesk, not served): finds the entry of a
// given type in a list of UI configurations.
package helpdesk.common;

import java.util.List;

public final class ConfigParser {
    private ConfigParser() {
    }

    public static <T extends ConfigEntry> T findConfig(List<ConfigEntry> configs, Class<T> type) {
        for (ConfigEntry c : configs) if (type.isInstance(c)) return type.cast(c);
        return null;
    }
}
