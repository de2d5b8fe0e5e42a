package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Shadows;

import app.im.R;
import app.start.StartApp;

public class BoxTalkRegisterActivityTest extends SignupTest {
    private static final String PHONE = "13800138000";

    private BoxTalkRegisterActivity submit(String phone) {
        BoxTalkRegisterActivity screen = (BoxTalkRegisterActivity) StartApp.land(chooseDemoServer());
        ((EditText) screen.findViewById(R.id.register_phone)).setText(phone);
        ((CheckBox) screen.findViewById(R.id.register_consent)).setChecked(true);
        screen.findViewById(R.id.register_next).performClick();
        return screen;
    }

    @Test
    public void aNewPhoneGetsACodeAndGoesOnToTheCodeStep() {
        BoxTalkRegisterActivity screen = submit(PHONE);
        StartApp.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BoxTalkRegisteCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertEquals(PHONE, next.getStringExtra("purePhone"));
        assertNotNull(server.signup.codeFor(PHONE));
    }

    @Test
    public void aRegisteredPhoneIsSentToLogIn() {
        server.signup.addAccount(PHONE, "secret123");
        BoxTalkRegisterActivity screen = submit(PHONE);
        StartApp.waitFor(() -> dialogTexts().contains("This number is registered already: please log in"));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertNull(server.signup.codeFor(PHONE));
    }
}
