/*
 * Declares the chat list adapter's state: click and long-click handlers that all start null, a raw
 * map, two raw sparse arrays, a group, an item width and a default drawable. It also declares a
 * holder type that keeps references to a row's views. The holder's constructor only passes the row
 * view and type on to ExtendedViewHolder.
 */
package ak.im.ui.view;

import app.im.AppContextHolder;
import app.im.ColorIds;
import app.im.DimenRes;
import app.im.ViewIds;
import ak.im.module.Attachment;
import ak.im.module.ChatMessage;
import ak.im.module.Group;
import ak.im.module.User;
import ak.im.ui.activity.ChatActivity;
import ak.im.ui.activity.NewUnStableChatActivity;
import ak.im.utils.DensityUtils;
import ak.im.utils.ResourceUtils2;
import ak.im.utils.TimeUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.asim.protobuf.Akeychat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import java.util.HashMap;
import listener.ClickHandler;

/*
 * Adapter of the chat message list. This file binds message data to the view holders
 * of several message kinds (articles, cards, reviews, votes, shared items) and creates
 * those holders.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

  /**
   * A raw HashMap, so its keys and values are untyped Objects and any reader must cast what it
   * gets back.
   */
  HashMap sendingFileProgress = new HashMap<>();

  /**
   * Each listener field starts as null, so code that reads one must handle the unset case.
   */
  private View.OnLongClickListener longClickListener3 = null;

  /**
   * A raw SparseArray maps int keys to untyped values without boxing the keys.
   */
  private SparseArray audioViewTypes;

  private Context context;

  private View.OnLongClickListener avatarLongClickListener = null;

  private ClickHandler cardClickListener2 = null;

  private ClickHandler contentClickListener = null;

  private ClickHandler cardClickListener3 = null;

  private ClickHandler articleClickListener = null;

  private ClickHandler selectClickListener = null;

  private ClickHandler audioPlayClickListener = null;

  private Group group;

  private SparseArray holderCache;

  private int itemWidth;

  private ClickHandler callClickListener = null;

  Drawable defaultAudioIcon = null;

  /**
   * A non-static inner class, so each holder keeps a reference to its enclosing adapter.
   */
  class DownloadingHolder extends ExtendedViewHolder {
    private ImageView audioAnimIcon;
    private TextView descText;
    private View cancelLayout;

    private View downloadBtn;
    private ImageView closeIcon;

    private View actionLayout;
    private TextView fileNameView;
    private ImageView coverIcon;

    private TextView extraText;

    private ImageView avatarView2;

    private View leftLayout;

    private TextView fileName;

    private View bottomLayout;

    private LinearLayout contentLayout;

    private ImageView avatar;

    private TextView nickName;

    private ImageView attenMsgImg;

    private ImageView receiptsIcon;

    /**
     * Private, but the enclosing adapter can still call it because it is an inner class.
     */
    private DownloadingHolder(View view,
        int type) {
      super(view, type);
    }
  }
}
