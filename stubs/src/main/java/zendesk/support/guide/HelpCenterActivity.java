// Stand-in for Zendesk's help-center screen (not served): a plain activity that shows a help-center
// title and the options of the configuration it was started with.
package zendesk.support.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelpCenterActivity extends Activity {
    public static HelpCenterUiConfig.Builder builder() {
        return new HelpCenterUiConfig.Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpCenterUiConfig config = (HelpCenterUiConfig) getIntent().getSerializableExtra("ZENDESK_UI_CONFIG");
        TextView text = new TextView(this);
        text.setText("Help center" + (config != null && !config.contactUsButtonVisibility ? "" : "\nContact us"));
        setContentView(text);
    }
}
