package ak.im.ui.activity.settings;

import android.os.Bundle;

import ak.im.ui.activity.OldActivity;
import app.im.R;

/**
 * The settings screen, opened from the mine tab.
 */
public class SettingsActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
