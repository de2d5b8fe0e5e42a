package ak.im.ui.activity;

/**
 * The phone's address book: a screen of its own part of the app, opened from the home screen's tabs; its content is
 * not in this build.
 */
public class AddressBookActivity extends OldActivity {
}
