package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ak.im.module.ChatMessage;
import ak.im.module.IMMessage;

/**
 * The articles of a channel message, one title a line; a tap on one goes to the article listener.
 */
public class ArticleMultiView extends LinearLayout {
    private View.OnClickListener articleClickListener;
    private View.OnLongClickListener articleLongClickListener;

    public ArticleMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void inflateArticles(ChatMessage message) {
        removeAllViews();
        for (IMMessage.ArticleMsgInfo info : message.getArticlesInfo()) {
            TextView title = new TextView(getContext());
            title.setText(info.articleTitle);
            title.setTag(message);
            addView(title);
        }
    }

    public void setArticleClickListener(View.OnClickListener listener) {
        articleClickListener = listener;
    }

    public void setArticleLongClickListener(View.OnLongClickListener listener) {
        articleLongClickListener = listener;
    }

    /** Gives the article rows their listeners. */
    public void setListener() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(articleClickListener);
            getChildAt(i).setOnLongClickListener(articleLongClickListener);
        }
    }

    /** Takes the listeners off the article rows (select mode). */
    public void clearListener() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(null);
            getChildAt(i).setOnLongClickListener(null);
        }
    }
}
