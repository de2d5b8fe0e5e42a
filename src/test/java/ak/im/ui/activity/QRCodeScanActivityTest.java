/*
 * Tests the QR code scan screen, reached from the server choice's Scan button and from the home
 * screen's More popup. The @Before grants the camera permission and turns on activity checking.
 * scan clicks the button and checks that the next activity is the scanner. It then builds a
 * grey-scale preview frame of the camera's preview size with the QR code of the text drawn into it
 * and feeds it to the camera's preview callback. It expects the scanner to finish, and lands on
 * whatever it started next. The tests then check how the server choice handles a known, an unknown
 * and a blank server name, and how a home screen scan opens a user's info.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Map;

import ak.im.sdk.manager.UserManager;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

/** The scan screen, opened by the server choice's Scan and the home screen's More → Scan. */
public class QRCodeScanActivityTest extends AppTest {
    @Before
    public void cameraGranted() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Taps Scan, shows the scan screen's camera a preview frame (NV21) holding the QR code of the
     * text and lands on the screen it goes on to.
     */
    private static Activity scan(Activity host, View scanButton, String text) throws Exception {
        scanButton.performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), next.getComponent().getClassName());
        QRCodeScanActivity scanner = (QRCodeScanActivity) StartApp.land(next);
        // The frame is built to the scanner's own preview size, so the preview callback receives a
        // buffer of the length it expects.
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        // The code is a square whose side is the preview height; it fits in the frame as long as
        // the preview is at least as wide as it is high.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // An NV21 frame is a full-size luminance plane followed by a half-size interleaved chroma
        // plane, so it is width * height * 3 / 2 bytes: 460800 for a 640 by 480 preview.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xFF everywhere makes the whole luminance plane white, so only the drawn modules are
        // dark.
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Rows of the luminance plane are width bytes apart, so module (x, y) goes to
                // index y * width + x; dark modules are 0 and light ones 0xFF, which draws the
                // code in the top-left corner.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        Shadows.shadowOf(scanner.camera).invokePreviewCallback(frame);
        // A decoded code must make the scanner finish before it starts the next screen.
        assertTrue(scanner.isFinishing());
        return StartApp.land(Shadows.shadowOf(scanner).getNextStartedActivity());
    }

    private static Activity scanOnTheServerChoice(String text) throws Exception {
        Activity choice = StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        // The Scan button is taken as the second child of the search button's parent, so this
        // depends on the layout's child order.
        View scanButton = ((ViewGroup) choice.findViewById(R.id.search_button).getParent()).getChildAt(1);
        return scan(choice, scanButton, text);
    }

    @Test
    public void theServerChoiceLoadsAScannedServer() throws Exception {
        Activity choice = scanOnTheServerChoice("demo");
        // The scanner returns to a server choice that carries purpose "for_sign_up".
        assertEquals("for_sign_up", choice.getIntent().getStringExtra("purpose"));
        StartApp.waitFor(() -> choice.findViewById(R.id.server_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("Demo Enterprise", ((TextView) choice.findViewById(R.id.server_name)).getText().toString());
    }

    @Test
    public void theServerChoiceSaysAScannedUnknownServerIsNotFound() throws Exception {
        Activity choice = scanOnTheServerChoice("nowhere");
        TextView hint = choice.findViewById(R.id.hint_tv);
        StartApp.waitFor(() -> hint.getText().length() > 0);
        assertEquals("Server nowhere not found", hint.getText().toString());
    }

    @Test
    public void aScannedBlankCodeLeavesTheServerChoiceAsItWas() throws Exception {
        // Three spaces make a blank code: the search button stays shown and no hint is written.
        Activity choice = scanOnTheServerChoice("   ");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(choice.findViewById(R.id.search_button).isShown());
        assertEquals("", ((TextView) choice.findViewById(R.id.hint_tv)).getText().toString());
    }

    @Test
    public void moreScanOpensTheInfoOfAScannedUser() throws Exception {
        StartApp.logInDemoAccount(server);
        MainActivity home = (MainActivity) StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        // Bob must be known locally before scanning, since the scanned code names him by account
        // and id.
        StartApp.waitFor(() -> UserManager.getInstance().getUserByName("bob") != null);
        home.findViewById(R.id.more_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
        // The code holds the account name and the id on separate lines, "bob" and "b200" as
        // seeded.
        Activity info = scan(home, popup.getContentView().findViewById(R.id.scan), "bob\nb200");
        assertEquals(UserInfoActivity.class, info.getClass());
        // The user extra here is the bare account name, without the "@demo" server suffix that
        // contact rows use.
        assertEquals("bob", info.getIntent().getStringExtra("aim_user"));
        assertEquals("Bob", ((TextView) info.findViewById(R.id.tv_user_nick)).getText().toString());
    }
}
