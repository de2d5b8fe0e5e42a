/*
 * Collects a nickname and a password entered twice, checks them locally, then sends the sign-up
 * off the main thread with the request id held in AppConfigManager. On success it stores the user
 * name, marks the config as a sign-up, saves it and restarts the task at the home screen. Server
 * refusals and failures show a toast and leave the form filled for another try. The progress
 * dialog opens before the request and closes in both outcomes.
 */
package app.im;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import ak.im.module.RequestSignUpResult;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.activity.MainActivity;
import ak.im.ui.activity.SwipeBackActivity;
import ak.im.uitls.AKTools;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.EventBus2;
import events.ToastEventFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The step of sign-up after the code is verified: the new account's data (nickname and password),
 * sent with the request id of the sign-up; the new account is then logged in on its server.
 */
public class BeepInputDataActivity extends SwipeBackActivity {
    private EditText nicknameInput;
    private EditText pwd1;
    private EditText pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beep_input_data);
        nicknameInput = findViewById(R.id.input_data_nickname);
        pwd1 = findViewById(R.id.input_data_pwd1);
        pwd2 = findViewById(R.id.input_data_pwd2);
        findViewById(R.id.input_data_back).setOnClickListener(v -> finish());
        findViewById(R.id.input_data_submit).setOnClickListener(v -> submit());
    }

    /** The id of the message on what is missing or wrong in the fields, or 0. */
    private int checkData(String nickname, String password) {
        // The checks run in order and the first failure wins: empty nickname, then mismatched
        // passwords, then the password rules.
        if (nickname.isEmpty()) {
            return R.string.signup_nickname_empty;
        }
        // The confirmation is trimmed like the first field, so spaces at either end of only one of
        // them still match.
        if (!password.equals(pwd2.getText().toString().trim())) {
            return R.string.twice_password_is_different;
        }
        // The result goes back as is. submit treats only a positive value as a message id, so 0
        // lets the sign-up proceed.
        return AKTools.checkAKPwd(password);
    }

    private void submit() {
        String nickname = nicknameInput.getText().toString().trim();
        String password = pwd1.getText().toString().trim();
        int errMsgId = checkData(nickname, password);
        if (errMsgId > 0) {
            EventBus2.sendEvent(ToastEventFactory.newToastEvent(errMsgId));
            return;
        }
        // Read before the request, so the user name stored on success comes from the same sign-up
        // request.
        RequestSignUpResult request = AppConfigManager.getInstance().getReqSignUpResult();
        getIBaseActivity().showPGDialog(R.string.please_wait);
        AppConfigManager.getInstance().doSignUp(request.getReqId(), nickname, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    getIBaseActivity().dismissPGDialog();
                    // A non-zero return code is a refusal: the server's description is shown and
                    // this screen stays open.
                    if (d.getReturnCode() != 0) {
                        EventBus2.sendEvent(ToastEventFactory.newToastEvent(d.getDescription()));
                        return;
                    }
                    AppConfigManager config = AppConfigManager.getInstance();
                    // The user name comes from the earlier sign-up request, not from the fields on
                    // this screen.
                    config.getmLoginCfg().setUsername(request.getUserName());
                    config.setSignUp(true);
                    // Saved before the home screen is started.
                    config.saveLoginConfig();
                    // the home screen of the new account, in place of the sign-up screens
                    startActivity(new Intent(this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }, e -> {
                    // Errors are logged, the dialog is closed and a generic failure toast is
                    // shown. The fields keep their input.
                    AkeyChatUtils.logException(e);
                    getIBaseActivity().dismissPGDialog();
                    EventBus2.sendEvent(ToastEventFactory.newToastEvent(R.string.net_err_op_failed));
                });
    }
}
