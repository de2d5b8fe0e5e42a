/*
 * Declares the chat message list adapter for a RecyclerView, holding per-kind message click
 * listeners, one long-click listener, chat settings and two nested row holders. The listeners and
 * settings are plain fields that begin null or zero, and each holder hands its view and layout
 * type to MessageViewHolder.
 */
package ak.im.ui.view;

import app.im.ColorIds;
import app.im.DrawableIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.ChatMessage;
import ak.im.module.ChatMessageItem;
import ak.im.module.Group;
import ak.im.module.Role;
import ak.im.module.TranslateConfigData;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.MessageManager;
import ak.im.sdk.manager.RoleManager;
import ak.im.sdk.manager.UserManager;
import ak.im.ui.activity.BaseChatActivity;
import ak.im.ui.activity.BaseView;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.ResourceUtils2;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.asim.protobuf.Akeychat;

import listener.MessageClickListener;
import translate.CaptchaConfig;
import translate.TranslateStatusUtils;

public class MessageListAdapter extends RecyclerView.Adapter {

    /** 左边PIC */
    private MessageClickListener leftAvatarClickListener = null;

    /** 右边PIC */
    private MessageClickListener imageClickListener = null;

    /**
     * Like the other listener fields, this starts null until assigned.
     */
    private MessageClickListener textClickListener = null;

    private MessageClickListener burnTouchListener = null;

    private MessageClickListener cardClickListener2 = null;

    /**
     * Unlike its neighbours, this is a plain View.OnLongClickListener rather than a
     * MessageClickListener.
     */
    private View.OnLongClickListener longClickListener = null;

    private MessageClickListener articleClickListener2 = null;

    private MessageClickListener redPacketClickListener = null;

    private MessageClickListener audioClickListener = null;

    /**
     * Package-private, unlike the other fields, so classes in ak.im.ui.view can read it directly.
     */
    Drawable placeholderDrawable = null;

    private Context context;

    private String chatType;

    private Group group;

    /**
     * Kept on the adapter apart from the layoutType each holder receives through its own
     * constructor.
     */
    private int layoutType;

    private int screenWidth;

    private BaseView activity;

    /**
     * Row with icon, nickname, time and a burn title and button; its constructor sets none of
     * these views and only forwards to MessageViewHolder.
     */
    class BurnHolder extends MessageViewHolder{
        private ImageView iconView,securityImg,attenImg,burnButton;
        private TextView nicknameText,timeText,burnTitle;
        private LinearLayout burnLayout;

        public BurnHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }

    }

    class NoticeHolder extends MessageViewHolder {
        private View itemLayout;
        private TextView hintText;
        /**
         * Private constructor, so only code inside MessageListAdapter can create a NoticeHolder.
         */
        private NoticeHolder(View itemView,int layoutType) {
            super(itemView,layoutType);
        }
    }
}
