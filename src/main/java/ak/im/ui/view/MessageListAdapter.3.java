/*
 * A RecyclerView adapter for a chat message list, holding the chat's group, chat type, context,
 * list view, a long-click listener and a default audio icon. Two inner view holders, one for image
 * messages and one for another message layout, extend BaseContentHolder and keep references to the
 * child views of an item. A small static class pairs a text value with an integer progress.
 */
package ak.im.ui.view;

import app.im.DimenRes;
import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.IMMessage;
import ak.im.module.User;
import ak.im.sdk.manager.UserManager;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import config.AppFlavor;
import event.AttachProgressEvent;

public class MessageListAdapter extends RecyclerView.Adapter {

    private Group group;

    private String chatType;

    /**
     * Starts as null, so code reading it must allow for no listener being set.
     */
    private View.OnLongClickListener longClickListener2 = null;

    private Context context;

    private RecyclerView recyclerView;

    /**
     * Package-private and null at first, so the inner holders and other classes in this package
     * can read or set it directly.
     */
    Drawable defaultAudioIcon = null;

    /**
     * Being an inner class, each holder keeps a reference to its adapter and can read fields such
     * as context and group.
     */
    class ImageMessageViewHolder extends BaseContentHolder {
        private ImageView avatarIcon;
        private TextView receiptsText;

        private View contentView4;
        private ImageView contentImage;
        private RelativeLayout contentLayout;
        private ImageView attenIcon;
        private TextView nameText2;
        private TextView timeText;

        private ImageView failedIcon;

        private TextView progressText;
        private LinearLayout actionLayout;
        private ImageView cancelIcon;
        private ImageView retryIcon;
        private ImageView receiptsIcon;

        /**
         * The item view and view type go to BaseContentHolder; this constructor sets none of the
         * view fields, so they are null when it returns.
         */
        private ImageMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

        }
    }

    class FilViewHolder2 extends BaseContentHolder {

        private View contentView5;
        private ImageView attenIcon;
        private TextView nameView;
        private TextView receiptsText;
        private ImageView failedIcon;
        private ImageView statusIcon;
        private TextView durationView;
        private TextView percentText;
        private ImageView playIcon;
        private ImageView cancelIcon;
        private ImageView avatarIcon;
        private ImageView receiptsIcon;

        private FilViewHolder2(View itemView, int viewType) {
            super(itemView, viewType);

        }
    }

    /**
     * Static, so unlike the holders it keeps no reference to an adapter instance.
     */
    private static class ContentChangePayload {
        String value;
        int progress;
    }
}
