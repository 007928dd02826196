// Stand-in for the Ada support chat view (support.ada.embed.widget.AdaEmbedView, not served): a plain
// frame that, once initialised, shows which bot handle the chat opens with and keeps the settings
// (handle and the metadata fields the app passes).
package support.ada.embed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public class AdaEmbedView extends FrameLayout {
    private Settings settings;

    public AdaEmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(Settings settings) {
        this.settings = settings;
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ada chat: " + settings.handle);
        addView(label);
    }

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings {
        public final String handle;
        public final String cluster;
        public final String language;
        public final String styles;
        public final String greetings;
        public final Map<String, String> metaFields;
        public final boolean openWebLinksInNewTab;
        public final int timeoutMillis;

        public Settings(String handle, String cluster, String language, String styles, String greetings,
                        Map<String, String> metaFields, boolean openWebLinksInNewTab, int timeoutMillis) {
            this.handle = handle;
            this.cluster = cluster;
            this.language = language;
            this.styles = styles;
            this.greetings = greetings;
            this.metaFields = metaFields;
            this.openWebLinksInNewTab = openWebLinksInNewTab;
            this.timeoutMillis = timeoutMillis;
        }
    }
}
