package ak.im.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ak.im.sdk.manager.YouthModeManager;
import ak.im.utils.EventBus2;
import ak.view.AKSwitchBtn;
import app.im.R;
import app.start.StartApp;
import events.RoleEvent;

public class YouthModeSettingsTest extends MineTest {
    /** Stands in for MainActivity's subscriber, which refreshes what youth mode hides. */
    public static class MainScreen {
        /**
         * Counts RoleEvent deliveries; turning the mode on and then off again is expected to give
         * exactly two.
         */
        int refreshes;

        @Subscribe
        public void onEvent(RoleEvent event) {
            refreshes++;
        }
    }

    private final MainScreen main = new MainScreen();

    @After
    public void closeTheMainScreen() {
        // Keeps the subscriber from outliving the test that registered it.
        EventBus2.unregister(main);
    }

    /** Enters the password (and its confirmation, when asked) in the open dialog and confirms. */
    private void enterPassword(String password, String confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.youth_mode_pwd_input)).setText(password);
        // A null confirmation stands for the single-entry dialog shown when turning the mode off.
        if (confirm != null) {
            ((EditText) dialog.findViewById(R.id.youth_mode_pwd_confirm)).setText(confirm);
        }
        // Clearing toasts first makes the wait below end only on a toast raised by this
        // confirmation; otherwise the second turnOn in the mismatch test would see "The two
        // passwords differ" at once.
        ShadowToast.reset();
        dialog.findViewById(R.id.youth_mode_pwd_ok).performClick();
        // The result toast may come after the click returns, so the caller reads it only after
        // this wait.
        StartApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private void turnOn(AKSwitchBtn youthMode, String password, String confirm) {
        youthMode.performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms text is checked before its box is ticked.
        assertEquals("I have read and agree to the AKeyChat youth mode terms",
                ((TextView) terms.findViewById(R.id.youth_mode_terms_text)).getText().toString());
        ((CheckBox) terms.findViewById(R.id.youth_mode_terms_check)).setChecked(true);
        // Enabling opens the password dialog, which enterPassword then finds as the latest dialog.
        terms.findViewById(R.id.youth_mode_btn_enable).performClick();
        enterPassword(password, confirm);
    }

    @Test
    public void youthModeGoesOnWithAPasswordSetTwiceAndOffWithIt() {
        EventBus2.register(main);
        AKSwitchBtn youthMode = openSettings().findViewById(R.id.youth_mode_switch);
        turnOn(youthMode, "123456", "123456");
        assertEquals("Youth mode is on", ShadowToast.getTextOfLatestToast());
        assertTrue(youthMode.isChecked());
        assertTrue(YouthModeManager.isFeatureRestricted());
        // Turning on writes two account properties on the test server: the push flag becomes
        // "false" and the lock pattern gets the "ym:" prefix.
        assertEquals("false", server.contacts.property(ACCOUNT, "close_push_when_desktop_active"));
        assertTrue(server.contacts.property(ACCOUNT, "appLockPattern").startsWith("ym:"));

        youthMode.performClick();
        // Turning off asks for the password once, so the confirmation row is gone.
        assertEquals(android.view.View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.youth_mode_pwd_confirm_layout).getVisibility());
        enterPassword("123456", null);
        assertEquals("Youth mode is off", ShadowToast.getTextOfLatestToast());
        assertFalse(youthMode.isChecked());
        assertFalse(YouthModeManager.isFeatureRestricted());
        assertEquals("true", server.contacts.property(ACCOUNT, "close_push_when_desktop_active"));
        // One refresh for turning on and one for turning off.
        assertEquals(2, main.refreshes);
    }

    @Test
    public void mismatchedOrShortPasswordsLeaveItOff() {
        AKSwitchBtn youthMode = openSettings().findViewById(R.id.youth_mode_switch);
        turnOn(youthMode, "123456", "654321");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());

        // Each bad entry ends with its own toast: a mismatch first, then five digits instead of
        // six.
        turnOn(youthMode, "12345", "12345");
        assertEquals("The password must be 6 digits", ShadowToast.getTextOfLatestToast());
        assertFalse(youthMode.isChecked());
        assertFalse(YouthModeManager.isFeatureRestricted());
        // Null means neither failed attempt wrote the push flag to the server.
        assertEquals(null, server.contacts.property(ACCOUNT, "close_push_when_desktop_active"));
    }
}
