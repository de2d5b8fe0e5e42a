package ak.im.ui.activity;

/**
 * Sign-up verified by email, opened with the extras "phone" and "country_data" ([code, name, region]).
 */
public class EmailRegisterActivity extends SwipeBackActivity {
}
