/*
 * Tests the youth mode password through the shared manager. Before each test the mode is turned on
 * with 123456 entered twice; tests then turn it off with right, wrong and malformed passwords.
 * Failures are kept per day in shared preferences, and the third wrong one of a day locks turning
 * it off.
 */
package ak.im.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;

import ak.im.sdk.manager.YouthModeManager.OpResult;
import ak.im.ui.activity.settings.MineTest;
import app.im.AppContextHolder;

public class YouthModeManagerTest extends MineTest {
    private final YouthModeManager manager = YouthModeManager.Companion.getInstance();

    @Before
    public void turnOn() {
        assertEquals(OpResult.SUCCESS, manager.enable("123456", "123456"));
    }

    @Test
    public void theThirdWrongPasswordOfADayLocksTurningItOff() {
        assertEquals(OpResult.WRONG_PASSWORD, manager.disable("000000"));
        assertEquals(OpResult.WRONG_PASSWORD, manager.disable("000000"));
        assertFalse(manager.isDisableLocked());
        // The third failure itself reports LOCKED rather than WRONG_PASSWORD.
        assertEquals(OpResult.LOCKED, manager.disable("000000"));
        assertTrue(manager.isDisableLocked());
        // Once locked even the right password is refused and the mode stays on.
        assertEquals(OpResult.LOCKED, manager.disable("123456"));
        assertTrue(YouthModeManager.isFeatureRestricted());
    }

    @Test
    public void theLockLiftsTheNextDay() {
        for (int i = 0; i < 3; i++) {
            manager.disable("000000");
        }
        assertTrue(manager.isDisableLocked());
        // The failures were yesterday's.
        AppContextHolder.get().getSharedPreferences("youth_mode_pref", Context.MODE_PRIVATE).edit()
                .putString("fail_day_" + ACCOUNT, "20000101").commit();
        // Once the failures belong to an earlier day the lock is gone and the right password
        // works.
        assertFalse(manager.isDisableLocked());
        assertEquals(OpResult.SUCCESS, manager.disable("123456"));
        assertFalse(YouthModeManager.isFeatureRestricted());
    }

    @Test
    public void malformedPasswordsDoNotCount() {
        for (int i = 0; i < 3; i++) {
            // Five digits, a letter among six, and an empty string are refused by form before the
            // password is compared.
            assertEquals(OpResult.PASSWORD_TOO_SHORT, manager.disable("12345"));
            assertEquals(OpResult.PASSWORD_NOT_DIGIT, manager.disable("12a456"));
            assertEquals(OpResult.EMPTY_PASSWORD, manager.disable(""));
        }
        assertFalse(manager.isDisableLocked());
        // Nine malformed tries left no failure behind, so this first wrong password is not yet a
        // lock.
        assertEquals(OpResult.WRONG_PASSWORD, manager.disable("000000"));
    }

    @Test
    public void aPasswordSetAgainReplacesTheOldOne() {
        assertEquals(OpResult.SUCCESS, manager.disable("123456"));
        assertEquals(OpResult.SUCCESS, manager.enable("654321", "654321"));
        // The old password no longer matches once the mode is set up again.
        assertEquals(OpResult.WRONG_PASSWORD, manager.disable("123456"));
        assertEquals(OpResult.SUCCESS, manager.disable("654321"));
    }
}
