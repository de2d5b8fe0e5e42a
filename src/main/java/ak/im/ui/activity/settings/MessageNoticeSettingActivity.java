package ak.im.ui.activity.settings;

import ak.im.ui.activity.OldActivity;

/**
 * The settings of message notifications: a screen of its own part of the app; its content is not
 * in this build.
 */
public class MessageNoticeSettingActivity extends OldActivity {
}
