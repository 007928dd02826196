// Stand-in for the help-center SDK's UI configuration type (Zendesk, not served): one screen's settings
// that an intent carries to the help-center activity.
package helpdesk.common;

import java.io.Serializable;

public interface ConfigEntry extends Serializable {
}
