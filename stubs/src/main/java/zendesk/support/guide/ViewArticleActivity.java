// Stand-in for Zendesk's article screen (not served): only its configuration builder, which the app
// adds to the help-center configuration list.
package zendesk.support.guide;

import android.app.Activity;

import helpdesk.common.ConfigEntry;

public class ViewArticleActivity extends Activity {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Config implements ConfigEntry {
        public final boolean contactUsButtonVisibility;

        Config(boolean contactUsButtonVisibility) {
            this.contactUsButtonVisibility = contactUsButtonVisibility;
        }
    }

    public static final class Builder {
        private boolean contactUsButtonVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsButtonVisible = visible;
            return this;
        }

        public ConfigEntry config() {
            return new Config(contactUsButtonVisible);
        }
    }
}
