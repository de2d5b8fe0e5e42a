/*
 * Tests the phone and country checks of sign-up. Each case passes the whole phone, the number as
 * typed, and the country code, name and region. check turns a passing result into null and a
 * failing one into its FailReason, so one assertEquals covers both. The last test reads the
 * country from app configuration instead.
 */
package ak.im.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ak.im.sdk.manager.RegisterCountryParamChecker.FailReason;

@RunWith(RobolectricTestRunner.class)
public class RegisterCountryParamCheckerTest {
    private static FailReason check(String whole, String pure, String code, String name, String region) {
        RegisterCountryParamChecker.CheckResult result =
                RegisterCountryParamChecker.INSTANCE.validate(whole, pure, code, name, region);
        return result.getOk() ? null : result.getReason();
    }

    @Test
    public void theCountryCodeNameAndRegionAreRequired() {
        // A code of only spaces counts as empty, as does a null name.
        assertEquals(FailReason.EMPTY_COUNTRY_CODE, check("13800138000", "13800138000", " ", "China", "CN"));
        assertEquals(FailReason.EMPTY_COUNTRY_NAME, check("13800138000", "13800138000", "86", null, "CN"));
        assertEquals(FailReason.EMPTY_COUNTRY_REGION, check("13800138000", "13800138000", "86", "China", "  "));
    }

    @Test
    public void theWholePhoneMustBeTheCodeAndTheNumberWithoutLeadingZeros() {
        // Passes because dropping the space and leading 0 from the typed number and prefixing 00
        // and 44 gives the whole phone; keeping the 0, as next, fails.
        assertEquals(null, check("00447700900123", "07700 900123", "44", "United Kingdom", "GB"));
        assertEquals(FailReason.PHONE_CODE_MISMATCH, check("004407700900123", "07700900123", "44", "United Kingdom", "GB"));
        assertEquals(FailReason.PHONE_CODE_MISMATCH, check("004413800138000", "13800138000", "86", "China", "CN"));
        // Code 86 accepts the bare number as the whole phone.
        assertEquals(null, check("13800138000", "13800138000", "86", "China", "CN"));
    }

    @Test
    public void theCodeMustBeListedAndTheRegionMustMatchItsRow() {
        assertEquals(FailReason.CODE_NOT_IN_LIST, check("0099912345", "12345", "999", "Nowhere", "NW"));
        // the region alone is enough, whatever the name; CH counts as CN for China only
        assertEquals(null, check("0012025550100", "2025550100", "1", "America", "us"));
        assertEquals(null, check("13800138000", "13800138000", "86", "Zhongguo", "CH"));
        assertEquals(FailReason.CODE_REGION_MISMATCH, check("0012025550100", "2025550100", "1", "United States", "CH"));
        // Under code 1 the two wrong regions fail differently: CH on the region, CA on the name
        // America.
        assertEquals(FailReason.CODE_NAME_MISMATCH, check("0012025550100", "2025550100", "1", "America", "CA"));
    }

    @Test
    public void theChosenCountryIsChinaUntilAnotherIsChosen() {
        assertTrue(RegisterCountryParamChecker.INSTANCE.validateFromAppConfig("13800138000", "13800138000").getOk());
        // Switching the stored country makes the same Chinese number fail its code check.
        AppConfigManager.getInstance().setCountryDate("44", "United Kingdom", "GB");
        assertEquals(FailReason.PHONE_CODE_MISMATCH,
                RegisterCountryParamChecker.INSTANCE.validateFromAppConfig("13800138000", "13800138000").getReason());
    }
}
