package ak.im.ui.view;

import android.view.View;
import android.text.style.ClickableSpan;

import ak.im.module.AKTopic;
import ak.im.ui.activity.BaseView;

/**
 * A "#topic#" in a message; the topics here have no page to open, so a tap does nothing.
 */
public class TopicClickSpan extends ClickableSpan {
    private final AKTopic topic;

    public TopicClickSpan(AKTopic topic, BaseView view, String chatType) {
        this.topic = topic;
    }

    @Override
    public void onClick(View widget) {
    }
}
