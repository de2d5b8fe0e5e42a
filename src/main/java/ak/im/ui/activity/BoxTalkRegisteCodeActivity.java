/*
 * Shows which number the sign-up code went to, reads the typed code and asks AppConfigManager to
 * verify it against the id of the sign-up request that AppConfigManager already holds. Without
 * that held request, Next does nothing. A return code of 0 opens the account-data screen. Any
 * other code shows the server's description under the field, and a failed call shows a generic
 * network error there instead.
 */
package ak.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import ak.im.module.RequestSignUpResult;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.utils.AkeyChatUtils;
import app.im.BeepInputDataActivity;
import app.im.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The code step of sign-up, opened with the extras "phone" (whole) and "purePhone" (as typed):
 * checks the code sent to the number, then goes on to the account's data.
 */
public class BoxTalkRegisteCodeActivity extends SwipeBackActivity {
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxtalk_register_code);
        String phone = getIntent().getStringExtra("phone");
        // a whole number ("00", the country code, the number) shows as +code number; else as typed
        List<String> country = AppConfigManager.getInstance().getCountryBeanByPhone(phone);
        // getCountryBeanByPhone gives a row with the country code at index 1, and the substring
        // skips the leading two characters plus that code; for example, phone "008613800000000"
        // with code "86" cuts at 2 + 2 = 4 and shows "+86 13800000000". With no row, the
        // "purePhone" extra is shown as it is.
        String shown = country == null ? getIntent().getStringExtra("purePhone")
                : "+" + country.get(1) + " " + phone.substring(2 + country.get(1).length());
        ((TextView) findViewById(R.id.code_phone)).setText(getString(R.string.signup_code_sent_to, shown));
        errorText = findViewById(R.id.code_error);
        EditText codeInput = findViewById(R.id.code_input);
        findViewById(R.id.code_back).setOnClickListener(v -> finish());
        findViewById(R.id.code_next).setOnClickListener(v -> {
            String code = codeInput.getText().toString().trim();
            // An empty or whitespace-only code is ignored, and so is a tap while no sign-up
            // request is held, because verifySmsCode reads that request's id.
            if (!code.isEmpty() && AppConfigManager.getInstance().getReqSignUpResult() != null) {
                verifySmsCode(code);
            }
        });
    }

    private void verifySmsCode(String code) {
        // Clears the last attempt's error so an old message does not sit beside the new result.
        errorText.setText("");
        getIBaseActivity().showPGDialog(R.string.please_wait);
        RequestSignUpResult sResult = AppConfigManager.getInstance().getReqSignUpResult();
        // bindAutoDispose disposes this subscription when the screen is destroyed, so neither
        // callback runs against a destroyed screen.
        AppConfigManager.getInstance().verifySMSCodeForSignUp(sResult.getReqId(), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(d -> {
                    getIBaseActivity().dismissPGDialog();
                    // Only return code 0 counts as verified; this screen is not finished, so it
                    // stays under the next one in the back stack.
                    if (d.getReturnCode() == 0) {
                        startActivity(new Intent(this, BeepInputDataActivity.class));
                    } else {
                        errorText.setText(d.getDescription());
                    }
                }, e -> {
                    AkeyChatUtils.logException(e);
                    getIBaseActivity().dismissPGDialog();
                    errorText.setText(R.string.net_err_op_failed);
                });
    }
}
