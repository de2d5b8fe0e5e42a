package ak.im.ui.activity;

import ak.im.module.AKSessionBean;
import ak.im.module.TranslateConfigData;

/**
 * The base of the chat screens: the session shown and its translation settings.
 */
public abstract class BaseChatActivity extends OldActivity {
    public TranslateConfigData getTranslateConfigData() {
        return null;
    }

    public AKSessionBean getCurrentSession() {
        return null;
    }
}
