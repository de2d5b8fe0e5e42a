/*
 * Renders a mixed list of search results in an Android ListView. Each row's integer type picks its
 * layout, its view holder and how it is bound. There are user, group, channel, bot, message and
 * call-log rows, remote-layout variants with an action button, section titles, and rows that read
 * "check all N results". getView inflates a layout on first use, caches the looked-up views in a
 * per-type holder kept as the row's tag, then fills the name, the avatar and up to two highlighted
 * detail lines. The highlight helpers all read searchKeyword and contextLength. Each builds
 * "label:content", trims the content around the keyword with abbreviateAroundKeyword, recomputes
 * where the keyword sits in the final text and colours it with a span. Click listeners and both
 * keyword strings come in through setters, and the bound model is set as the clicked view's tag.
 */
package ak.im.ui.view;

import app.im.DrawableRes;
import app.im.ViewIds;
import app.im.LayoutIds;
import app.im.StringRes;
import app.im.ColorIds;
import ak.im.module.AKBot;
import ak.im.module.AKChannel;
import ak.im.module.BotSearchResultModel;
import ak.im.module.CSearchResultModel;
import ak.im.module.ChannelSearchResultModel;
import ak.im.module.GSearchResultModel;
import ak.im.module.Group;
import ak.im.module.MSearchResultModel;
import ak.im.module.SearchResultModel;
import ak.im.module.StgBotSearchResultModel;
import ak.im.module.StgChannelSearchResultModel;
import ak.im.module.StgGSearchResultModel;
import ak.im.module.StgUSearchResultModel;
import ak.im.module.USearchResultModel;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.BotManager;
import ak.im.sdk.manager.ChannelManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.UserManager;
import ak.im.sdk.manager.GroupManager;
import ak.im.ui.activity.SearchActivity;
import ak.im.utils.AkeyChatUtils;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;
import ak.im.utils.StringHelper;
import app.drawable.EmptyStrings;
import orginfo.OrgUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    /**
     * Created once in the constructor from the activity's layout inflater service, and used for
     * every row inflated in getView.
     */
    private LayoutInflater inflater;
    /**
     * Raw List: getView and getItemViewType cast each element to SearchResultModel. Each element's
     * getType() must match its concrete class, because getView casts by type. For example, type 1
     * is cast to USearchResultModel and type 13 to StgUSearchResultModel. refreshList replaces
     * this list, and removeAResult removes from it in place.
     */
    private List            resultList;
    /**
     * Set as the click handler on the root view of every row type except the title row (12), with
     * the row's model as that view's tag. While this is null, no row root gets a click handler
     * from this adapter.
     */
    private View.OnClickListener  itemListener;
    /**
     * Used only by type 17 rows, on nationalView. It is attached only when showSearchKeyWords
     * passes StringHelper.bonchatJudgePhone and the activity's search type is "user_search" or
     * "global_search".
     */
    private View.OnClickListener  itemListenerN;
    /**
     * Counterpart of itemListenerN for the localView row of type 17, attached under the same phone
     * and search-type condition.
     */
    private View.OnClickListener  itemListenerL;
    /**
     * Bound to the op button of type 13 rows. That button's label switches between chat_btn,
     * add_again and add, depending on the friend checks in getView.
     */
    private View.OnClickListener  addUserListener;
    /**
     * Bound to the op button of type 14 rows, whose label is always request_join.
     */
    private View.OnClickListener  joinGroupListener;
    /**
     * Bound to the op button of type 20 rows, labelled follow_channel.
     */
    private View.OnClickListener  followChannelListener;
    /**
     * Bound to the op button of type 24 rows, labelled follow_bot.
     */
    private View.OnClickListener  followBotListener;
    /**
     * The key every highlight helper searches for. Content is lowercased before indexOf, but this
     * value is not, so a match is found only when the keyword is already in lower case. Its length
     * sets the width of each coloured span.
     */
    private String          searchKeyword = "";
    /**
     * Number of characters abbreviateAroundKeyword keeps on each side of the keyword.
     * highlightMessageField also uses it as the number of characters kept after the keyword.
     */
    private int             contextLength = 3;//全文检索结果的内容需要有上下文
    /**
     * Source of string resources and colours, and of getmSearchType(), which decides whether type
     * 17 rows show their two extra phone rows.
     */
    private SearchActivity  activity;
    /**
     * Separate from searchKeyword. This text is formatted into the type 17 "search more" strings
     * and tested with StringHelper.bonchatJudgePhone; searchKeyword is what the highlights match.
     */
    private String showSearchKeyWords = "";
    /**
     * The list is stored by reference, so removeAResult later removes from the caller's own list
     * too.
     */
    public SearchResultAdapter(SearchActivity activity, List<SearchResultModel> list){
        this.resultList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in 0..getViewTypeCount()-1.
        // Every type handled in getView (1–6 and 10–25) is below 31, and any type a model returns
        // must be as well.
        return 31;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's own type code. ListView hands back a recycled convertView
        // only for a row of the same type, and that is why the holder casts in getView's reuse
        // branch match.
        return ((SearchResultModel)resultList.get(position)).getType();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list here. getItem, getItemViewType and getView still
        // index the list directly, so they are only called when it is non-null.
        return (resultList ==null)?0: resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever refreshList or removeAResult changes
        // the list.
        return position;
    }

    /**
     * Chooses an avatar source from the model's type. Types 1 and 10 load a user, 3 a group, 19 a
     * channel and 23 a bot, all from the managers' regular lookups. Types 13, 14, 20 and 24 use
     * the managers' temp lookups. Message rows (5) follow their chat type. Any other type leaves
     * the ImageView untouched.
     */
    protected void loadAvatar(ImageView imageView,SearchResultModel m){
        if(m ==null){
            Log.w("SearchResultAdapter"," m is null some error happened");
            return;
        }
        switch(m.getType()){
            case 1:
            case 10:
                loadUserAvatar(imageView,m);
                break;
            case 3:
                loadGroupAvatar(imageView,m);
                break;
            case 19:
                loadChannelAvatar(imageView,m);
                break;
            case 23:
                loadBotAvatar(imageView,m);
                break;
            case 5:
                // Message rows show the avatar of the conversation they matched in: "group",
                // "single", "channel" or "bot". Any other chat type, null included, loads nothing,
                // because each comparison calls equals on the literal.
                MSearchResultModel searchMessageModel = (MSearchResultModel)m;
                String chatType = searchMessageModel.getmChatType();
                if("group".equals(chatType)){
                    loadGroupAvatar(imageView,m);
                }else  if("single".equals(chatType)){
                    loadUserAvatar(imageView,m);
                }else if("channel".equals(chatType)){
                    loadChannelAvatar(imageView,m);
                }else if("bot".equals(chatType)){
                    loadBotAvatar(imageView,m);
                }
                break;
            // The remote-layout rows resolve their avatar through the managers' temp lookups
            // (getOneTempUser, getOneGroupFromTempGroup, getTempChannelByName, getTempBotByName)
            // rather than the regular ones.
            case 13:
                loadTempUserAvatar(imageView,m);
                break;
            case 14:
                loadTempGroupAvatar(imageView,m);
                break;
            case 20:
                loadTempChannelAvatar(imageView,m);
                break;
            case 24:
                loadTempBotAvatar(imageView,m);
                break;
            default:
                break;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView runs in three phases: create or reuse the row view and its holder, bind the
        // model into the holder by type, then return the view. The type and model are read once
        // here and used by all three phases.
        int type = getItemViewType(position);
        SearchResultModel m = (SearchResultModel)resultList.get(position);
        // Only the holder matching this row's type gets assigned; every other one stays null. Each
        // case in the bind switch must therefore touch only its own holder.
        UserItemHolder userItemHolder = null;
        UserMoreHolder userMoreHolder = null;
        GroupItemHolder groupItemHolder = null;
        GroupMoreHolder groupMoreHolder = null;
        MessageItemHolder messageItemHolder = null;
        MessageMoreHolder messageMoreHolder = null;
        CallLogItemHolder callLogItemHolder = null;
        CallLogMoreHolder callLogMoreHolder = null;
        TitleHolder titleHolder = null;
        RemoteUserItemHolder remoteUserItemHolder = null;
        RemoteGroupItemHolder remoteGroupItemHolder = null;
        RemoteUserMoreHolder remoteUserMoreHolder = null;
        GroupMoreHolderB groupMoreHolderB = null;
        NationalLocalMoreHolder nationalLocalMoreHolder = null;
        ChannelMoreHolder channelMoreHolder = null;
        ChannelItemHolder channelItemHolder = null;
        RemoteChannelItemHolder remoteChannelItemHolder = null;
        ChannelMoreHolderB channelMoreHolderB = null;
        BotMoreHolder botMoreHolder = null;
        BotItemHolder botItemHolder = null;
        RemoteBotItemHolder remoteBotItemHolder = null;
        RemoteBotMoreHolder remoteBotMoreHolder = null;



        // No recycled view is available, so inflate the layout for this type and look up its child
        // views once. Types 1, 3, 10, 19 and 23 share search_result_u_g_item. Types 13, 14, 20 and
        // 24 share search_result_remote_item. Types 5 and 12 each have their own layout, and every
        // "more" type uses search_result_more_item.
        if (convertView == null) {
            switch (type){
                case 1:
                    userItemHolder = new UserItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_u_g_item, null);
                    userItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    userItemHolder.avatarView = (ImageView)convertView.findViewById(ViewIds.avatar_img);
                    userItemHolder.nameView = (TextView)convertView.findViewById(ViewIds.display_name_txt);
                    userItemHolder.orgView = (TextView)convertView.findViewById(ViewIds.tv_org);
                    userItemHolder.contentView1 = (TextView)convertView.findViewById(ViewIds.t1);
                    userItemHolder.contentView2 = (TextView)convertView.findViewById(ViewIds.t2);
                    // The holder is kept as the row view's tag, which lets the reuse branch below
                    // skip findViewById on later binds.
                    convertView.setTag(userItemHolder);
                    break;

                case 2:
                    userMoreHolder = new UserMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    userMoreHolder.rootView = convertView.findViewById(ViewIds.view);
                    userMoreHolder.titleView = (TextView)convertView.findViewById(ViewIds.title);
                    convertView.setTag(userMoreHolder);
                    break;
                case 3:
                    groupItemHolder = new GroupItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_u_g_item,null);
                    groupItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    groupItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    groupItemHolder.nameView = (TextView)convertView.findViewById(ViewIds.display_name_txt);
                    groupItemHolder.contentView1 = (TextView)convertView.findViewById(ViewIds.t1);
                    groupItemHolder.contentView2 = (TextView)convertView.findViewById(ViewIds.t2);
                    convertView.setTag(groupItemHolder);
                    break;
                case 4:
                    groupMoreHolder = new GroupMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    groupMoreHolder.rootView = convertView.findViewById(ViewIds.view);
                    groupMoreHolder.titleView = (TextView)convertView.findViewById(ViewIds.title);
                    convertView.setTag(groupMoreHolder);
                    break;
                case 5:
                    messageItemHolder = new MessageItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_msg_item,null);
                    messageItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    messageItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    messageItemHolder.nameView = (TextView) convertView.findViewById(ViewIds.display_name_txt);
                    messageItemHolder.contentView = (TextView) convertView.findViewById(ViewIds.content);
                    convertView.setTag(messageItemHolder);
                    break;
                case 6:
                    messageMoreHolder = new MessageMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item, null);
                    messageMoreHolder.rootView = convertView.findViewById(ViewIds.view);
                    messageMoreHolder.titleView = (TextView)convertView.findViewById(ViewIds.title);
                    convertView.setTag(messageMoreHolder);
                    break;

                case 10:
                    callLogItemHolder = new CallLogItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_u_g_item,null);
                    callLogItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    callLogItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    callLogItemHolder.nameView = (TextView)convertView.findViewById(ViewIds.display_name_txt);
                    callLogItemHolder.contentView1 = (TextView)convertView.findViewById(ViewIds.t1);
                    callLogItemHolder.contentView2 = (TextView)convertView.findViewById(ViewIds.t2);
                    convertView.setTag(callLogItemHolder);
                    break;

                case 11:
                    callLogMoreHolder = new CallLogMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    callLogMoreHolder.rootView = convertView.findViewById(ViewIds.view);
                    callLogMoreHolder.titleView = (TextView)convertView.findViewById(ViewIds.title);
                    convertView.setTag(callLogMoreHolder);
                    break;
                case 12:
                    titleHolder = new TitleHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_title_item,null);
                    titleHolder.titleView = (TextView)convertView.findViewById(ViewIds.search_category_title);
                    convertView.setTag(titleHolder);
                    break;
                case 13:
                    remoteUserItemHolder = new RemoteUserItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_remote_item,null);
                    remoteUserItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    remoteUserItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    remoteUserItemHolder.nameView = (TextView)convertView.findViewById(ViewIds.display_name_txt);
                    remoteUserItemHolder.contentView1 = (TextView)convertView.findViewById(ViewIds.t1);
                    remoteUserItemHolder.contentView2 = (TextView)convertView.findViewById(ViewIds.t2);
                    remoteUserItemHolder.contentView3 = (TextView)convertView.findViewById(ViewIds.t3);
                    // Only the remote layout has an op button. The type 13 variant also looks up
                    // contentView3 and the server id view, which the other remote types do not
                    // use.
                    remoteUserItemHolder.opButton = (Button)convertView.findViewById(ViewIds.op_btn);
                    remoteUserItemHolder.serverIdView = (TextView)convertView.findViewById(ViewIds.server_id);
                    convertView.setTag(remoteUserItemHolder);
                    break;
                case 14:
                    remoteGroupItemHolder = new RemoteGroupItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_remote_item,null);
                    remoteGroupItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    remoteGroupItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    remoteGroupItemHolder.nameView = (TextView)convertView.findViewById(ViewIds.display_name_txt);
                    remoteGroupItemHolder.contentView1 = (TextView)convertView.findViewById(ViewIds.t1);
                    remoteGroupItemHolder.contentView2 = (TextView)convertView.findViewById(ViewIds.t2);
                    remoteGroupItemHolder.opButton = (Button)convertView.findViewById(ViewIds.op_btn);
                    convertView.setTag(remoteGroupItemHolder);
                    break;

                case 15:
                    remoteUserMoreHolder = new RemoteUserMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    remoteUserMoreHolder.rootView = convertView.findViewById(ViewIds.view);
                    remoteUserMoreHolder.titleView = (TextView)convertView.findViewById(ViewIds.title);
                    convertView.setTag(remoteUserMoreHolder);
                    break;
                case 16:
                    groupMoreHolderB = new GroupMoreHolderB();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    groupMoreHolderB.rootView = convertView.findViewById(ViewIds.view);
                    groupMoreHolderB.titleView = (TextView)convertView.findViewById(ViewIds.title);
                    convertView.setTag(groupMoreHolderB);
                    break;

                case 17:
                    nationalLocalMoreHolder = new NationalLocalMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    nationalLocalMoreHolder.rootView = convertView.findViewById(ViewIds.view);
                    nationalLocalMoreHolder.titleView = (TextView)convertView.findViewById(ViewIds.title);
                    // Type 17 rows reuse the shared "more" layout but also look up two extra
                    // clickable rows, national and local, that are shown or hidden during binding.
                    nationalLocalMoreHolder.nationalView=convertView.findViewById(ViewIds.view_national);
                    nationalLocalMoreHolder.titleNational = (TextView)convertView.findViewById(ViewIds.title_national);
                    nationalLocalMoreHolder.localView=convertView.findViewById(ViewIds.view_local);
                    nationalLocalMoreHolder.titleNationalLocal = (TextView)convertView.findViewById(ViewIds.title_national_local);
                    convertView.setTag(nationalLocalMoreHolder);
                    break;
                case 18:
                    channelMoreHolder = new ChannelMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    channelMoreHolder.rootView  = convertView.findViewById(ViewIds.view);
                    channelMoreHolder.titleView = (TextView) convertView.findViewById(ViewIds.title);
                    convertView.setTag(channelMoreHolder);
                    break;
                case 19:
                    channelItemHolder = new ChannelItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_u_g_item,null);
                    channelItemHolder.rootView  = convertView.findViewById(ViewIds.view);
                    channelItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    channelItemHolder.nameView = (TextView) convertView.findViewById(ViewIds.display_name_txt);
                    channelItemHolder.contentView1 = (TextView) convertView.findViewById(ViewIds.t1);
                    channelItemHolder.contentView2 = (TextView) convertView.findViewById(ViewIds.t2);
                    convertView.setTag(channelItemHolder);
                    break;
                case 20:
                    remoteChannelItemHolder = new RemoteChannelItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_remote_item,null);
                    remoteChannelItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    remoteChannelItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    remoteChannelItemHolder.nameView = (TextView) convertView.findViewById(ViewIds.display_name_txt);
                    remoteChannelItemHolder.contentView1 = (TextView) convertView.findViewById(ViewIds.t1);
                    remoteChannelItemHolder.contentView2 = (TextView) convertView.findViewById(ViewIds.t2);
                    remoteChannelItemHolder.opButton = (Button) convertView.findViewById(ViewIds.op_btn);
                    convertView.setTag(remoteChannelItemHolder);
                    break;
                case 21:
                    channelMoreHolderB = new ChannelMoreHolderB();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    channelMoreHolderB.rootView = convertView.findViewById(ViewIds.view);
                    channelMoreHolderB.titleView = (TextView) convertView.findViewById(ViewIds.title);
                    convertView.setTag(channelMoreHolderB);
                    break;
                case 22:
                    botMoreHolder = new BotMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    botMoreHolder.rootView  = convertView.findViewById(ViewIds.view);
                    botMoreHolder.titleView = (TextView) convertView.findViewById(ViewIds.title);
                    convertView.setTag(botMoreHolder);
                    break;
                case 23:
                    botItemHolder = new BotItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_u_g_item,null);
                    botItemHolder.rootView  = convertView.findViewById(ViewIds.view);
                    botItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    botItemHolder.nameView = (TextView) convertView.findViewById(ViewIds.display_name_txt);
                    botItemHolder.contentView1 = (TextView) convertView.findViewById(ViewIds.t1);
                    botItemHolder.contentView2 = (TextView) convertView.findViewById(ViewIds.t2);
                    convertView.setTag(botItemHolder);
                    break;
                case 24:
                    remoteBotItemHolder = new RemoteBotItemHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_remote_item,null);
                    remoteBotItemHolder.rootView = convertView.findViewById(ViewIds.view);
                    remoteBotItemHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_img);
                    remoteBotItemHolder.nameView = (TextView) convertView.findViewById(ViewIds.display_name_txt);
                    remoteBotItemHolder.contentView1 = (TextView) convertView.findViewById(ViewIds.t1);
                    remoteBotItemHolder.contentView2 = (TextView) convertView.findViewById(ViewIds.t2);
                    remoteBotItemHolder.opButton = (Button) convertView.findViewById(ViewIds.op_btn);
                    convertView.setTag(remoteBotItemHolder);
                    break;
                case 25:
                    remoteBotMoreHolder = new RemoteBotMoreHolder();
                    convertView = inflater.inflate(LayoutIds.search_result_more_item,null);
                    remoteBotMoreHolder.rootView = convertView.findViewById(ViewIds.view);
                    remoteBotMoreHolder.titleView = (TextView) convertView.findViewById(ViewIds.title);
                    convertView.setTag(remoteBotMoreHolder);
                    break;
                // An unlisted type with no recycled view falls through here, leaving convertView
                // null, so getView returns null for that row.
                default:
                    break;
            }
        }else {
            // The recycled view was built for this same view type, so its tag is the matching
            // holder class and the cast holds.
            switch (type){
                case 1:
                    userItemHolder = (UserItemHolder)convertView.getTag();
                    break;

                case 2:
                    userMoreHolder = (UserMoreHolder)convertView.getTag();
                    break;
                case 3:
                    groupItemHolder = (GroupItemHolder)convertView.getTag();
                    break;
                case 4:
                    groupMoreHolder = (GroupMoreHolder)convertView.getTag();
                    break;
                case 5:
                    messageItemHolder = (MessageItemHolder)convertView.getTag();
                    break;
                case 6:
                    messageMoreHolder = (MessageMoreHolder)convertView.getTag();
                    break;

                case 10:
                    callLogItemHolder = (CallLogItemHolder)convertView.getTag();
                    break;

                case 11:
                    callLogMoreHolder = (CallLogMoreHolder)convertView.getTag();
                    break;
                case 12:
                    titleHolder = (TitleHolder)convertView.getTag();
                    break;
                case 13:
                    remoteUserItemHolder = (RemoteUserItemHolder)convertView.getTag();
                    break;
                case 14:
                    remoteGroupItemHolder = (RemoteGroupItemHolder)convertView.getTag();
                    break;
                case 15:
                    remoteUserMoreHolder = (RemoteUserMoreHolder)convertView.getTag();
                    break;
                case 16:
                    groupMoreHolderB = (GroupMoreHolderB)convertView.getTag();
                    break;

                case 17:
                    nationalLocalMoreHolder= (NationalLocalMoreHolder)convertView.getTag();
                    break;
                case 18:
                    channelMoreHolder = (ChannelMoreHolder)convertView.getTag();
                    break;
                case 19:
                    channelItemHolder = (ChannelItemHolder)convertView.getTag();
                    break;
                case 20:
                    remoteChannelItemHolder = (RemoteChannelItemHolder)convertView.getTag();
                    break;
                case 21:
                    channelMoreHolderB = (ChannelMoreHolderB)convertView.getTag();

                    break;
                case 22:
                    botMoreHolder = (BotMoreHolder)convertView.getTag();
                    break;
                case 23:
                    botItemHolder = (BotItemHolder)convertView.getTag();
                    break;
                case 24:
                    remoteBotItemHolder = (RemoteBotItemHolder)convertView.getTag();
                    break;
                case 25:
                    remoteBotMoreHolder = (RemoteBotMoreHolder)convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        // The bind phase. Item rows (1, 3, 10, 13, 14, 19, 20, 23, 24) set an avatar, a
        // highlighted name and detail lines. "More" rows set a count text. The title row sets only
        // its text. Every row that gets the click listener also gets the model as its root's tag.
        switch (type){
            case 1:
                loadAvatar(userItemHolder.avatarView,m);
                USearchResultModel userM = (USearchResultModel)m;
                // The content array maps a field code to the matched text. SparseArray keeps keys
                // in ascending order, so keyAt(0) and keyAt(1) are the two lowest-coded matched
                // fields.
                SparseArray uContentArray = userM.getmContentArray();
                highlightDisplayName(userItemHolder.nameView,m.getDisplayName());
                // 0 entries hide both detail lines, 1 entry shows only the first, and 2 or more
                // show the first two; entries past the second are never displayed.
                if(userM.getmContentArray().size()<=0){
                    userItemHolder.contentView1.setVisibility(View.GONE);
                    userItemHolder.contentView2.setVisibility(View.GONE);
                }else if (userM.getmContentArray().size() == 1){
                    userItemHolder.contentView1.setVisibility(View.VISIBLE);
                    int key = uContentArray.keyAt(0);
                    // Both detail lines pass the same org view and user, so the org line is set
                    // twice to the same value when two fields are shown.
                    bindUserFields(userItemHolder.contentView1,
                            userItemHolder.orgView,userM,key,
                            userM.getUser());
                    userItemHolder.contentView2.setVisibility(View.GONE);
                }else if(userM.getmContentArray().size() >= 2){
                    userItemHolder.contentView1.setVisibility(View.VISIBLE);
                    userItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key = uContentArray.keyAt(0);
                    bindUserFields(userItemHolder.contentView1,
                            userItemHolder.orgView,userM,key,
                            userM.getUser());
                    int key2 = uContentArray.keyAt(1);
                    bindUserFields(userItemHolder.contentView2,
                            userItemHolder.orgView,userM,key2,
                            userM.getUser());
                }
                // This check runs after the detail lines are bound and can override them. When the
                // user is in the contact map and does not show a phone number, both lines are
                // hidden whatever matched.
                User user = userM.getUser();
                if(user != null && UserManager.getInstance().contactersContainsKey(user.getJID() )
                        &&!user.isShowPhoneNumber()){
                    userItemHolder.contentView1.setVisibility(View.GONE);
                    userItemHolder.contentView2.setVisibility(View.GONE);
                }
                if(itemListener != null){
                    userItemHolder.rootView.setOnClickListener(itemListener);
                    // The model goes on the root's tag so the shared itemListener can tell which
                    // result was clicked.
                    userItemHolder.rootView.setTag(m);
                }
                break;

            case 2:
                // The "check all" label is check_all, a space, the count, a space, then x_result.
                // A model count of 12 gives "<check_all> 12 <x_result>". Types 4, 6, 11, 15, 16,
                // 18, 21, 22 and 25 build the same text.
                String checkAllStr = ResourceUtils.getString(activity,StringRes.check_all);
                int userCount = m.getCount();
                String resultStr = ResourceUtils.getString(activity,StringRes.x_result);
                userMoreHolder.titleView.setText(checkAllStr +" "+ userCount +" "+resultStr);
                if(itemListener != null) {
                    userMoreHolder.rootView.setOnClickListener(itemListener);
                    userMoreHolder.rootView.setTag(m);
                }
                break;

            case 3:
                loadAvatar(groupItemHolder.avatarView,m);
                // Group rows bind like user rows, but through highlightGroupField, which also
                // handles the member-list field. There is no org line and no contact-based hiding.
                GSearchResultModel groupM = (GSearchResultModel)m;
                SparseArray gContentArray = groupM.getmContentArray();
                highlightDisplayName(groupItemHolder.nameView, m.getDisplayName());
                if(groupM.getmContentArray().size() <=0){
                    groupItemHolder.contentView1.setVisibility(View.GONE);
                    groupItemHolder.contentView2.setVisibility(View.GONE);
                }else if (groupM.getmContentArray().size() == 1){
                    groupItemHolder.contentView1.setVisibility(View.VISIBLE);
                    int key = gContentArray.keyAt(0);
                    highlightGroupField(groupItemHolder.contentView1,groupM,key);
                    groupItemHolder.contentView2.setVisibility(View.GONE);
                }else if (groupM.getmContentArray().size() >=2){
                    groupItemHolder.contentView1.setVisibility(View.VISIBLE);
                    groupItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key = gContentArray.keyAt(0);
                    highlightGroupField(groupItemHolder.contentView1,groupM,key);
                    int key2 = gContentArray.keyAt(1);
                    highlightGroupField(groupItemHolder.contentView2,groupM,key2);
                }
                if(itemListener != null){
                    groupItemHolder.rootView.setOnClickListener(itemListener);
                    groupItemHolder.rootView.setTag(m);
                }
                break;
            case 4:
                String checkAllGroupMStr = ResourceUtils.getString(activity,StringRes.check_all);
                int groupCount = m.getCount();
                String groupResultStr = ResourceUtils.getString(activity,StringRes.x_result);
                groupMoreHolder.titleView.setText(checkAllGroupMStr +" "+ groupCount +" "+groupResultStr);
                if(itemListener != null) {
                    groupMoreHolder.rootView.setOnClickListener(itemListener);
                    groupMoreHolder.rootView.setTag(m);
                }
                break;
            case 5:
                MSearchResultModel msg = (MSearchResultModel)m;
                // The message row's name is set as plain text, without the keyword highlight the
                // other item rows apply.
                messageItemHolder.nameView.setText(m.getDisplayName());
                String myName = AppConfigManager.getInstance().getUsername();
                // A message whose model name equals the signed-in username shows the private_cloud
                // drawable instead of a looked-up avatar. getUsername() must be non-null here,
                // since equals is called on it.
                if(myName.equals(msg.getName())){
                    GlideImageManager.getInstance().loadImageFromResource(messageItemHolder.avatarView, DrawableRes.private_cloud);
                }else {
                    loadAvatar(messageItemHolder.avatarView,m);
                }
                SparseArray contentArray = msg.getmContentArray();
                // Only the lowest-keyed content entry is shown. An empty array leaves contentView
                // untouched.
                if(msg.getmContentArray().size() >= 1){
                    int key = contentArray.keyAt(0);
                    highlightMessageField(messageItemHolder.contentView,msg,key);
                }
                if (itemListener != null){
                    messageItemHolder.rootView.setOnClickListener(itemListener);
                    messageItemHolder.rootView.setTag(m);
                }
                break;
            case 6:
                String checkAllMsg = ResourceUtils.getString(activity,StringRes.check_all);
                int msgCount = m.getCount();
                String msgResultStr = ResourceUtils.getString(activity,StringRes.x_result);
                messageMoreHolder.titleView.setText(checkAllMsg +" "+ msgCount +" "+msgResultStr);
                if(itemListener != null) {
                    messageMoreHolder.rootView.setOnClickListener(itemListener);
                    messageMoreHolder.rootView.setTag(m);
                }
                break;

            case 10:
                loadAvatar(callLogItemHolder.avatarView,m);
                // Call-log rows label their detail lines differently from the other item rows.
                // With one entry, contentView1 shows that value followed by x_call_log. With two
                // or more, the first key's value plus x_call_log goes to contentView2 and the
                // highlighted second field goes to contentView1. With no entries, visibility and
                // text are left as they were.
                CSearchResultModel callM = (CSearchResultModel)m;
                SparseArray callArray = callM.getmContentArray();
                highlightDisplayName(callLogItemHolder.nameView,m.getDisplayName());
                if(callM.getmContentArray().size() == 1){
                    callLogItemHolder.contentView1.setVisibility(View.VISIBLE);
                    callLogItemHolder.contentView2.setVisibility(View.GONE);
                    int key = callArray.keyAt(0);
                    // The raw SparseArray returns Object, so the value is cast to String before
                    // x_call_log is appended to it.
                    callLogItemHolder.contentView1.setText(((String)callArray.get(key))+
                    ResourceUtils.getString(activity,StringRes.x_call_log));
                }else if (callM.getmContentArray().size() >= 2){
                    callLogItemHolder.contentView1.setVisibility(View.VISIBLE);
                    callLogItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key = callArray.keyAt(0);
                    callLogItemHolder.contentView2.setText(((String)callArray.get(key))+
                            ResourceUtils.getString(activity,StringRes.x_call_log));
                    int key2 = callArray.keyAt(1);
                    highlightContactField(callLogItemHolder.contentView1,callM,key2);

                }

                if(itemListener !=null){
                    callLogItemHolder.rootView.setOnClickListener(itemListener);
                    callLogItemHolder.rootView.setTag(m);
                }
                break;
            case 11:
                String checkAllCLog = ResourceUtils.getString(activity,StringRes.check_all);
                int callCount = m.getCount();
                String callResultStr = ResourceUtils.getString(activity,StringRes.x_result);
                callLogMoreHolder.titleView.setText(checkAllCLog +" "+ callCount +" "+callResultStr);
                if(itemListener != null) {
                    callLogMoreHolder.rootView.setOnClickListener(itemListener);
                    callLogMoreHolder.rootView.setTag(m);
                }
                break;
            case 12:
                // Title rows show the model's display name as plain text and get no click handler;
                // their holder has no root view.
                titleHolder.titleView.setText(m.getDisplayName());
                break;
            case 13:
                loadAvatar(remoteUserItemHolder.avatarView,m);
                StgUSearchResultModel stgUserM = (StgUSearchResultModel)m;
                // The local user store is consulted only for the id shown in the server-id line.
                // With no local user, or an empty id, that part stays as the literal "".
                User localUser = UserManager.getInstance().getUserByNameFromLoacl(stgUserM.getName());
                String akeyId = "";
                if(localUser != null && !TextUtils.isEmpty(localUser.getAkeyId())){
                    akeyId = localUser.getAkeyId();
                }
                String jid = stgUserM.getName();
                SparseArray tuContentArray = stgUserM.getmContentArray();
                highlightDisplayName(remoteUserItemHolder.nameView,m.getDisplayName());
                if(stgUserM.getmContentArray().size() <= 0){
                    remoteUserItemHolder.contentView1.setVisibility(View.GONE);
                    remoteUserItemHolder.contentView2.setVisibility(View.GONE);
                }else if(stgUserM.getmContentArray().size() == 1){
                    remoteUserItemHolder.contentView1.setVisibility(View.VISIBLE);
                    remoteUserItemHolder.contentView2.setVisibility(View.GONE);
                    int key = tuContentArray.keyAt(0);
                    highlightStgUserField(remoteUserItemHolder.contentView1,stgUserM,key);
                }else if(stgUserM.getmContentArray().size() >= 2){
                    remoteUserItemHolder.contentView1.setVisibility(View.VISIBLE);
                    int key = tuContentArray.keyAt(0);
                    highlightStgUserField(remoteUserItemHolder.contentView1,stgUserM,key);
                    remoteUserItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key2 = tuContentArray.keyAt(1);
                    highlightStgUserField(remoteUserItemHolder.contentView2,stgUserM,key2);
                }
                // The label is chat_btn when auto-add is allowed or the jid is already a friend.
                // Otherwise it is add_again if the jid was added before, and add if not. The
                // single `|` evaluates both calls every time.
                if(AppConfigManager.getInstance().isAllowAutoAddFriend()
                        |UserManager.getInstance().isMyFriend(jid)){
                    remoteUserItemHolder.opButton.setText(ResourceUtils.getString(activity,StringRes.chat_btn));
                }else if(UserManager.getInstance().isAddedUser(jid)){
                    remoteUserItemHolder.opButton.setText(ResourceUtils.getString(activity,StringRes.add_again));
                }else{
                    remoteUserItemHolder.opButton.setText(ResourceUtils.getString(activity,StringRes.add));
                }
                remoteUserItemHolder.opButton.setVisibility(View.VISIBLE);
                // contentView3 exists only in this remote user layout and is always hidden here.
                remoteUserItemHolder.contentView3.setVisibility(View.GONE);
                if(addUserListener != null){
                    remoteUserItemHolder.opButton.setOnClickListener(addUserListener);
                    remoteUserItemHolder.opButton.setTag(m);
                }
                if(itemListener != null){
                    remoteUserItemHolder.rootView.setOnClickListener(itemListener);
                    remoteUserItemHolder.rootView.setTag(m);
                }
                // Shown only when the jid has a non-empty part after "#". For jid "u1#srv" and
                // local id "abc", the line reads "@abc:srv"; a jid without "#" clears and hides
                // the line.
                if(!TextUtils.isEmpty(jid) && jid.contains("#") && (jid.split("#")).length>1){
                    remoteUserItemHolder.serverIdView.setVisibility(View.VISIBLE);
                    remoteUserItemHolder.serverIdView.setText("@"+akeyId+":"+jid.split("#")[1]);
                }else {
                    remoteUserItemHolder.serverIdView.setText("");
                    remoteUserItemHolder.serverIdView.setVisibility(View.GONE);
                }
                break;
            case 14:
                loadAvatar(remoteGroupItemHolder.avatarView,m);
                StgGSearchResultModel stgGM = (StgGSearchResultModel)m;
                SparseArray stgGContentArray = stgGM.getmContentArray();
                highlightDisplayName(remoteGroupItemHolder.nameView,m.getDisplayName());
                // Remote group rows show at most one detail line, from the lowest key, even when
                // more fields matched.
                if(stgGM.getmContentArray().size() <= 0){
                    remoteGroupItemHolder.contentView1.setVisibility(View.GONE);
                    remoteGroupItemHolder.contentView2.setVisibility(View.GONE);
                }else if (stgGM.getmContentArray().size() >= 1){
                    remoteGroupItemHolder.contentView1.setVisibility(View.VISIBLE);
                    remoteGroupItemHolder.contentView2.setVisibility(View.GONE);
                    int key = stgGContentArray.keyAt(0);
                    highlightStgGroupField(remoteGroupItemHolder.contentView1,stgGM,key);
                }
                if(joinGroupListener != null){
                    remoteGroupItemHolder.opButton.setOnClickListener(joinGroupListener);
                    remoteGroupItemHolder.opButton.setTag(m);
                }
                // The op button's label is set on every bind, but its listener and tag only when
                // joinGroupListener is non-null.
                remoteGroupItemHolder.opButton.setText(ResourceUtils.getString(activity,StringRes.request_join));
                if(itemListener != null){
                    remoteGroupItemHolder.rootView.setOnClickListener(itemListener);
                    remoteGroupItemHolder.rootView.setTag(m);
                }
                break;
            case 15:
                String checkAllRemoteUserStr = ResourceUtils.getString(activity,StringRes.check_all);
                int remoteUserCount = m.getCount();
                String remoteUserResultStr = ResourceUtils.getString(activity,StringRes.x_result);
                remoteUserMoreHolder.titleView.setText(checkAllRemoteUserStr +" "+ remoteUserCount +" "+remoteUserResultStr);
                if(itemListener != null) {
                    remoteUserMoreHolder.rootView.setOnClickListener(itemListener);
                    remoteUserMoreHolder.rootView.setTag(m);
                }
                break;
            case 16:
                String checkAllRemoteGroupStr = ResourceUtils.getString(activity,StringRes.check_all);
                int remoteGroupCount = m.getCount();
                String remoteGroupResultStr = ResourceUtils.getString(activity,StringRes.x_result);
                groupMoreHolderB.titleView.setText(checkAllRemoteGroupStr +" "+ remoteGroupCount +" "+remoteGroupResultStr);
                if(itemListener != null) {
                    groupMoreHolderB.rootView.setOnClickListener(itemListener);
                    groupMoreHolderB.rootView.setTag(m);
                }
                break;
            case 17:
                (nationalLocalMoreHolder).titleView.setText(TextUtils.isEmpty(m.getName())?String.format(ResourceUtils.getString(activity,StringRes.search_more_after_click),showSearchKeyWords):ResourceUtils.getString(activity,StringRes.box_content_24) +m.getName());
                if (itemListener != null) {
                    nationalLocalMoreHolder.rootView.setOnClickListener(itemListener);
                    nationalLocalMoreHolder.rootView.setTag(m);
                }
                // Explicitly made visible on each bind, so a recycled row of this type always
                // shows its main line.
                nationalLocalMoreHolder.rootView.setVisibility(View.VISIBLE);
                ((NationalLocalMoreHolder)nationalLocalMoreHolder).titleView.setText(TextUtils.isEmpty(m.getName())?String.format(ResourceUtils.getString(activity,StringRes.search_more_after_click),showSearchKeyWords):ResourceUtils.getString(activity,StringRes.box_content_24) +m.getName());
                // The two extra rows appear only when the shown keyword is judged a phone number
                // and the activity is running a user or global search. Each row then gets its own
                // formatted text and, when set, its own listener, with the model as its tag.
                if(StringHelper.bonchatJudgePhone(showSearchKeyWords) &&
                        ("user_search".equals(activity.getmSearchType()) ||
                                "global_search".equals(activity.getmSearchType()))){
                    nationalLocalMoreHolder.localView.setVisibility(View.VISIBLE);
                    nationalLocalMoreHolder.titleNationalLocal.setText(String.format(ResourceUtils.getString(activity,StringRes.search_more_after_click_l),showSearchKeyWords));
                    nationalLocalMoreHolder.nationalView.setVisibility(View.VISIBLE);
                    nationalLocalMoreHolder.titleNational.setText(String.format(ResourceUtils.getString(activity,StringRes.search_more_after_click_n),showSearchKeyWords));
                    if (itemListenerL != null) {
                        nationalLocalMoreHolder.localView.setTag(m);
                        nationalLocalMoreHolder.localView.setOnClickListener(itemListenerL);
                    }
                    if (itemListenerN != null) {
                        nationalLocalMoreHolder.nationalView.setTag(m);
                        nationalLocalMoreHolder.nationalView.setOnClickListener(itemListenerN);
                    }

                }else{
                    // Outside that case both extra rows are hidden, so a recycled view that showed
                    // them earlier loses them here.
                    nationalLocalMoreHolder.titleView.setText(TextUtils.isEmpty(m.getName())?String.format(ResourceUtils.getString(activity,StringRes.search_more_after_click),showSearchKeyWords):ResourceUtils.getString(activity,StringRes.box_content_24) +m.getName());
                    nationalLocalMoreHolder.nationalView.setVisibility(View.GONE);
                    nationalLocalMoreHolder.localView.setVisibility(View.GONE);
                }
                break;
            case 18:
                String checkAllChannelMStr = ResourceUtils.getString(activity,StringRes.check_all);
                String channelResultStr = ResourceUtils.getString(activity,StringRes.x_result);
                int channelCount = m.getCount();
                channelMoreHolder.titleView.setText(checkAllChannelMStr+" " + channelCount +" "+channelResultStr);
                if (itemListener != null){
                    channelMoreHolder.rootView.setOnClickListener(itemListener);
                    channelMoreHolder.rootView.setTag(m);
                }
                break;
            case 19:
                loadAvatar(channelItemHolder.avatarView,m);
                // Channel rows follow the same 0, 1 and 2-or-more pattern as user rows, labelling
                // fields through highlightChannelField.
                ChannelSearchResultModel chSrcM = (ChannelSearchResultModel)m;
                SparseArray chContentArray = chSrcM.getmContentArray();
                highlightDisplayName(channelItemHolder.nameView,m.getDisplayName());
                if (chSrcM.getmContentArray().size() <= 0){
                    channelItemHolder.contentView1.setVisibility(View.GONE);
                    channelItemHolder.contentView2.setVisibility(View.GONE);
                }else if (chSrcM.getmContentArray().size() == 1){
                    channelItemHolder.contentView1.setVisibility(View.VISIBLE);
                    int key = chContentArray.keyAt(0);
                    highlightChannelField(channelItemHolder.contentView1,chSrcM,key);
                    channelItemHolder.contentView2.setVisibility(View.GONE);
                }else if(chSrcM.getmContentArray().size()>=2){
                    channelItemHolder.contentView1.setVisibility(View.VISIBLE);
                    channelItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key = chContentArray.keyAt(0);
                    highlightChannelField(channelItemHolder.contentView1,chSrcM,key);
                    int key2 = chContentArray.keyAt(1);
                    highlightChannelField(channelItemHolder.contentView2,chSrcM,key2);
                }
                if(itemListener != null){
                    channelItemHolder.rootView.setOnClickListener(itemListener);
                    channelItemHolder.rootView.setTag(m);
                }
                break;
            case 20:
                loadAvatar(remoteChannelItemHolder.avatarView,m);
                StgChannelSearchResultModel stgChannelSearchResultModel = (StgChannelSearchResultModel) m;
                SparseArray tcContentArray = stgChannelSearchResultModel.getmContentArray();
                highlightDisplayName(remoteChannelItemHolder.nameView,m.getDisplayName());
                if(stgChannelSearchResultModel.getmContentArray().size() <= 0){
                    remoteChannelItemHolder.contentView1.setVisibility(View.GONE);
                    remoteChannelItemHolder.contentView2.setVisibility(View.GONE);
                }else if(stgChannelSearchResultModel.getmContentArray().size() >= 1){
                    remoteChannelItemHolder.contentView1.setVisibility(View.VISIBLE);
                    remoteChannelItemHolder.contentView2.setVisibility(View.GONE);
                    int key = tcContentArray.keyAt(0);
                    highlightStgChannelField(remoteChannelItemHolder.contentView1,stgChannelSearchResultModel,key);
                }else if(stgChannelSearchResultModel.getmContentArray().size() >= 2){
                    remoteChannelItemHolder.contentView1.setVisibility(View.VISIBLE);
                    int key = tcContentArray.keyAt(0);
                    highlightStgChannelField(remoteChannelItemHolder.contentView1,stgChannelSearchResultModel,key);
                    remoteChannelItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key2 = tcContentArray.keyAt(1);
                    highlightStgChannelField(remoteChannelItemHolder.contentView2,stgChannelSearchResultModel,key2);
                }
                if(followChannelListener != null){
                    remoteChannelItemHolder.opButton.setOnClickListener(followChannelListener);
                    remoteChannelItemHolder.opButton.setTag(m);
                }
                // The label is always follow_channel. The listener and tag are only attached when
                // followChannelListener is set.
                remoteChannelItemHolder.opButton.setText(ResourceUtils.getString(activity,StringRes.follow_channel));
                if(itemListener != null ){
                    remoteChannelItemHolder.rootView.setOnClickListener(itemListener);
                    remoteChannelItemHolder.rootView.setTag(m);
                }
                break;
            case 21:
                String checkAllStChannel = ResourceUtils.getString(activity,StringRes.check_all);
                int stChannelCount = m.getCount();
                String stChannelStr = ResourceUtils.getString(activity,StringRes.x_result);
                channelMoreHolderB.titleView.setText(checkAllStChannel +" "+stChannelCount+" "+stChannelStr);
                if(itemListener != null){
                    channelMoreHolderB.rootView.setOnClickListener(itemListener);
                    channelMoreHolderB.rootView.setTag(m);
                }
                break;
            case 22:
                String checkAllBotMStr = ResourceUtils.getString(activity,StringRes.check_all);
                String botResultStr = ResourceUtils.getString(activity,StringRes.x_result);
                int botCount = m.getCount();
                botMoreHolder.titleView.setText(checkAllBotMStr+" " + botCount +" "+botResultStr);
                if (itemListener != null){
                    botMoreHolder.rootView.setOnClickListener(itemListener);
                    botMoreHolder.rootView.setTag(m);
                }
                break;
            case 23:
                loadAvatar(botItemHolder.avatarView,m);
                // Bot rows follow the same 0, 1 and 2-or-more pattern, labelling fields through
                // highlightBotField.
                BotSearchResultModel bSrcM = (BotSearchResultModel)m;
                SparseArray bContentArray = bSrcM.getmContentArray();
                highlightDisplayName(botItemHolder.nameView,m.getDisplayName());
                if (bSrcM.getmContentArray().size() <= 0){
                    botItemHolder.contentView1.setVisibility(View.GONE);
                    botItemHolder.contentView2.setVisibility(View.GONE);
                }else if (bSrcM.getmContentArray().size() == 1){
                    botItemHolder.contentView1.setVisibility(View.VISIBLE);
                    int key = bContentArray.keyAt(0);
                    highlightBotField(botItemHolder.contentView1,bSrcM,key);
                    botItemHolder.contentView2.setVisibility(View.GONE);
                }else if(bSrcM.getmContentArray().size()>=2){
                    botItemHolder.contentView1.setVisibility(View.VISIBLE);
                    botItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key = bContentArray.keyAt(0);
                    highlightBotField(botItemHolder.contentView1,bSrcM,key);
                    int key2 = bContentArray.keyAt(1);
                    highlightBotField(botItemHolder.contentView2,bSrcM,key2);
                }
                if(itemListener != null){
                    botItemHolder.rootView.setOnClickListener(itemListener);
                    botItemHolder.rootView.setTag(m);
                }
                break;
            case 24:
                loadAvatar(remoteBotItemHolder.avatarView,m);
                StgBotSearchResultModel stgBotSearchResultModel = (StgBotSearchResultModel) m;
                SparseArray tcBotcontentArray = stgBotSearchResultModel.getmContentArray();
                highlightDisplayName(remoteBotItemHolder.nameView,m.getDisplayName());
                if(stgBotSearchResultModel.getmContentArray().size()<=0){
                    remoteBotItemHolder.contentView1.setVisibility(View.GONE);
                    remoteBotItemHolder.contentView2.setVisibility(View.GONE);
                }else if(stgBotSearchResultModel.getmContentArray().size()>=1){
                    remoteBotItemHolder.contentView1.setVisibility(View.VISIBLE);
                    remoteBotItemHolder.contentView2.setVisibility(View.GONE);
                    int key = tcBotcontentArray.keyAt(0);
                    highlightStgBotField(remoteBotItemHolder.contentView1,stgBotSearchResultModel,key);
                }else if(stgBotSearchResultModel.getmContentArray().size()>=2){
                    remoteBotItemHolder.contentView1.setVisibility(View.VISIBLE);
                    int key = tcBotcontentArray.keyAt(0);
                    highlightStgBotField(remoteBotItemHolder.contentView1,stgBotSearchResultModel,key);
                    remoteBotItemHolder.contentView2.setVisibility(View.VISIBLE);
                    int key2 = tcBotcontentArray.keyAt(1);
                    highlightStgBotField(remoteBotItemHolder.contentView2,stgBotSearchResultModel,key2);
                }
                if(followBotListener != null){
                    remoteBotItemHolder.opButton.setOnClickListener(followBotListener);
                    remoteBotItemHolder.opButton.setTag(m);
                }
                // The label is always follow_bot. The follow listener and tag are attached only
                // when followBotListener is set.
                remoteBotItemHolder.opButton.setText(ResourceUtils.getString(activity,StringRes.follow_bot));
                if(itemListener != null){
                    remoteBotItemHolder.rootView.setOnClickListener(itemListener);
                    remoteBotItemHolder.rootView.setTag(m);
                }
                break;
            case 25:
                String checkAllStBot = ResourceUtils.getString(activity,StringRes.check_all);
                int stBotCount = m.getCount();
                String stBotStr = ResourceUtils.getString(activity,StringRes.x_result);
                remoteBotMoreHolder.titleView.setText(checkAllStBot +" "+stBotCount+" "+stBotStr);
                if(itemListener !=null){
                    remoteBotMoreHolder.rootView.setOnClickListener(itemListener);
                    remoteBotMoreHolder.rootView.setTag(m);
                }
                break;
            default:
                break;
        }
        // This is the view ListView recycles later as convertView for another row of the same
        // type.
        return convertView;
    }

    private void loadUserAvatar(ImageView imgView, SearchResultModel m) {
        User user;
        // The signed-in user is resolved with getUserMe rather than by name. Everyone else goes
        // through getUserInfoByName with both boolean flags false.
        if(AppConfigManager.getInstance().getUsername().equals(m.getName())){
            user = UserManager.getInstance().getUserMe();
        }else {
            user = UserManager.getInstance().getUserInfoByName(m.getName(),false, false);
        }
        // A missing user falls back to the default male drawable and logs a warning instead of
        // failing.
        if(user == null){
            Log.w("SearchResultAdapter","user is null some error happened");
            imgView.setImageResource(DrawableRes.ic_default_male);
            return;
        }
        GlideImageManager.getInstance().displayUserAvatar(user, imgView);
    }

    private void loadGroupAvatar(ImageView imgView, SearchResultModel m) {
        // Groups are looked up by simple name; if none is found, ic_default_group is shown.
        Group group = GroupManager.getInstance().getGroupBySimpleName(m.getName());
        if(group == null){
            Log.w("SearchResultAdapter","group is null some error happened");
            imgView.setImageResource(DrawableRes.ic_default_group);
            return;
        }
        GlideImageManager.getInstance().displayGroupAvatar(group, imgView);
    }
    private void loadChannelAvatar(ImageView imageView,SearchResultModel model){
        // Only the channel's avatarKey is passed on to GlideImageManager; a missing channel shows
        // ic_default_channel.
        AKChannel c = ChannelManager.getSingleton().getChannelByName(model.getName());
        if(c ==null){
            Log.w("SearchResultAdapter","channel is null some error happened");
            imageView.setImageResource(DrawableRes.ic_default_channel);
            return;
        }
        GlideImageManager.getInstance().displayChannel(c.avatarKey,imageView);
    }
    private void loadBotAvatar(ImageView imageView,SearchResultModel model){
        AKBot c = BotManager.getSingleton().getBotByName(model.getName());
        if(c ==null){
            Log.w("SearchResultAdapter","channel is null some error happened");
            imageView.setImageResource(DrawableRes.ic_default_bot);
            return;
        }
        // The placeholder passed to displayBot depends on the bot's isCustom flag: ai_bot_head for
        // custom bots, ic_default_bot otherwise.
        GlideImageManager.getInstance().displayBot(c.avatarKey,imageView,(c.isCustom ? DrawableRes.ai_bot_head : DrawableRes.ic_default_bot));
    }
    private void loadTempUserAvatar(ImageView imgView, SearchResultModel m) {
        // Temp users come from getOneTempUser and fall back to ic_default_male just as regular
        // users do.
        User user = UserManager.getInstance().getOneTempUser(m.getName());
        if (user == null) {
            Log.w("SearchResultAdapter", " stg user is null some error happened");
            imgView.setImageResource(DrawableRes.ic_default_male);
            return;
        }
        GlideImageManager.getInstance().displayUserAvatar(user, imgView);
    }

    private void loadTempGroupAvatar(ImageView imgView, SearchResultModel m){
        // Temp groups come from GroupManager's temp group store, with the same default group
        // drawable.
        Group group = GroupManager.getInstance().getOneGroupFromTempGroup(m.getName());
        if(group == null){
            Log.w("SearchResultAdapter","stg group is null some error happened");
            imgView.setImageResource(DrawableRes.ic_default_group);
            return;
        }
        GlideImageManager.getInstance().displayGroupAvatar(group,imgView);
    }
    private void loadTempChannelAvatar(ImageView imageView,SearchResultModel model){
        // Temp channels are resolved by name through getTempChannelByName, with ic_default_channel
        // as the fallback.
        AKChannel c = ChannelManager.getSingleton().getTempChannelByName(model.getName());
        if(c ==null){
            Log.w("SearchResultAdapter","stg channel is null some error happened");
            imageView.setImageResource(DrawableRes.ic_default_channel);
            return;
        }
        GlideImageManager.getInstance().displayChannel(c.avatarKey,imageView);

    }
    private void loadTempBotAvatar(ImageView imageView,SearchResultModel model){
        // Temp bots use the same isCustom placeholder choice as regular bots.
        AKBot c = BotManager.getSingleton().getTempBotByName(model.getName());
        if(c ==null){
            Log.w("SearchResultAdapter","stg bot is null some error happened");
            imageView.setImageResource(DrawableRes.ic_default_bot);
            return;
        }
        GlideImageManager.getInstance().displayBot(c.avatarKey,imageView,(c.isCustom ? DrawableRes.ai_bot_head : DrawableRes.ic_default_bot));
    }


    /**
     * bind user's fields to views
     * @param contentView display view
     * @param contentView_item_u org
     * @param searchResultModel search result model
     * @param fieldEnum user's field
     * @param user user's info
     */
    private void bindUserFields(TextView contentView, TextView contentView_item_u, USearchResultModel searchResultModel, int fieldEnum, User user){
        if(searchResultModel ==null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        // The field code picks the label. 4097 uses mobile_no, 4099 nickname, 4098 asimid, 4100
        // signature and 4101 region. Any other code keeps the literal "", so the line starts with
        // a bare ":".
        switch (fieldEnum) {
            case 4097:
                contextStr = ResourceUtils.getString(activity, StringRes.mobile_no);
                break;
            case 4099:
                contextStr = ResourceUtils.getString(activity, StringRes.nickname);
                break;
            case 4098:
                contextStr = ResourceUtils.getString(activity, StringRes.asimid);
                break;
            case 4100:
                contextStr = ResourceUtils.getString(activity, StringRes.signature);
                break;
            case 4101:
                contextStr = ResourceUtils.getString(activity, StringRes.region);
                break;
            default:
                break;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        // The code must be present in the content array, because contentStr is dereferenced below
        // without a null check.
        String contentStr = searchResultModel.getmContentArray().get(fieldEnum);
        // Phone values are reformatted for display before the keyword search, so the highlight
        // offset is measured in the formatted number, not the stored one.
        if(fieldEnum ==  4097){
            contentStr = AkeyChatUtils.newShowPhone(contentStr,AppConfigManager.getInstance().getCountryBeanByPhone(contentStr));
        }
        // For example, with content "abcdefghijkl" and keyword "gh", i is 6 and end is 8. The
        // content is then trimmed to "...defghijk...".
        int i = contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i + searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);

        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword) + contextStr.length() + 1;
        // Continuing the example with a 4-character label, "gh" sits at 6 in the trimmed text, so
        // i = 6 + 4 + 1 = 11 and end = 13. The +1 counts the colon.
        end = i + searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());

        int green = activity.getResources().getColor(ColorIds.main_green);
        // The span covers only the recomputed keyword range in "label:trimmed content", coloured
        // main_green.
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        contentView.setText(style);
        // The org line belongs to the whole row. It is shown with OrgUtils' simple org name when
        // that is non-empty, and hidden otherwise.
        String org = OrgUtils.getUserSimpleOrgName(user);
        if(TextUtils.isEmpty(org)){
            contentView_item_u.setVisibility(View.GONE);
        }else {
            contentView_item_u.setText(org);
            contentView_item_u.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the first keyword match in the full name, without trimming. If there is no match,
     * the name is set unstyled. src must be non-null.
     */
    private void highlightDisplayName(TextView textView, String src){
        SpannableStringBuilder style = new SpannableStringBuilder(src);
        int i = src.toLowerCase().indexOf(searchKeyword);
        if(-1 != i){
            int green = activity.getResources().getColor(ColorIds.main_green);
            style.setSpan(new ForegroundColorSpan(green), i, (i + searchKeyword.length()),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(style);
    }

    private void highlightGroupField(TextView textView,GSearchResultModel gSearchResultModel,int fieldEnum){
        if(gSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        // 4355 is labelled group_description and 4353 group_akey_id, and both go through the
        // shared trim-and-highlight tail below. 4354 is labelled include_mem and builds its own
        // text inside its case, then returns early.
        switch (fieldEnum){
            case 4355:
                contextStr = ResourceUtils.getString(activity, StringRes.group_description);
                break;
            case 4353:
                contextStr = ResourceUtils.getString(activity, StringRes.group_akey_id);
                break;
            case 4354:
                contextStr = ResourceUtils.getString(activity, StringRes.include_mem);
                StringBuilder sb = new StringBuilder();
                sb.append(contextStr);
                sb.append(":");
                String contentStr = gSearchResultModel.getmContentArray().get(fieldEnum);
                int green = activity.getResources().getColor(ColorIds.main_green);
                // The member field holds a JSON array, and each element is read back as a string.
                // Every member containing the keyword gets its own highlight span in the loop below.
                JSONArray jsonArray = JSON.parseArray(contentStr);
                // One slot per member, holding that member's keyword offset in the final text, or
                // -1 when the member has no match. Spans are added only after the whole string is
                // built.
                int[] allIndex = new int[jsonArray.size()];
                int i;
                for(i=0;i<jsonArray.size();i++){
                    // The splitflag separator goes before every member except the first, so the
                    // text reads "label:m1<sep>m2<sep>m3".
                    if(i>0&&i<jsonArray.size()) {
                        sb.append(ResourceUtils.getString(activity, StringRes.splitflag));
                    }
                    String member=  jsonArray.getString(i);
                    //把所有字符串转换成小写之后检索，下标越界时转换后下标不存在
                    int memberIndex = member.toLowerCase().indexOf(searchKeyword);
                    // The offset is the match inside the member plus the builder's length just
                    // before the member is appended. With prefix "M:", members ["Tom","Jerry"],
                    // keyword "er" and a one-character separator, Tom stores -1. Jerry starts at 2
                    // + 3 + 1 = 6, so it stores 6 + 1 = 7.
                    allIndex[i] = memberIndex < 0 ? -1 : memberIndex + sb.length();
                    sb.append(member);
                }
                SpannableStringBuilder style2 = new SpannableStringBuilder(sb.toString());
                for(i=0;i<allIndex.length;i++) {
                    int index= allIndex[i];
                    if(index < 0) continue;
                    // Every member containing the keyword gets its own span, but within each
                    // member only the first occurrence is coloured.
                    style2.setSpan(new ForegroundColorSpan(green), index, index + searchKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                textView.setText(style2);
                return;
            default:
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        String contentStr = gSearchResultModel.getmContentArray().get(fieldEnum);
        // Codes other than 4354 follow the single-field path: find the keyword, trim around it,
        // recompute its offset after "label:", and colour it.
        int i = contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i + searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);

        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword) + contextStr.length() + 1;
        end = i + searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    /**
     * Mirrors highlightGroupField for remote group results, using the same codes and labels.
     * Unknown codes are labelled with EmptyStrings.getEmptyString().
     */
    private void highlightStgGroupField(TextView textView,StgGSearchResultModel stgGSearchResultModel,int fieldEnum){
        if(stgGSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        switch (fieldEnum){
            case 4355:
                contextStr = ResourceUtils.getString(activity, StringRes.group_description);
                break;
            case 4353:
                contextStr = ResourceUtils.getString(activity, StringRes.group_akey_id);
                break;
            case 4354:
                contextStr = ResourceUtils.getString(activity, StringRes.include_mem);
                StringBuilder sb = new StringBuilder();
                sb.append(contextStr);
                sb.append(":");
                String contentStr = stgGSearchResultModel.getmContentArray().get(fieldEnum);
                int green = activity.getResources().getColor(ColorIds.main_green);
                JSONArray jsonArray = JSON.parseArray(contentStr);
                int[] allIndex = new int[jsonArray.size()];
                int i;
                for(i=0;i<jsonArray.size();i++){
                    if(i>0) {
                        sb.append(ResourceUtils.getString(activity, StringRes.splitflag));
                    }
                    String member=  jsonArray.getString(i);
                    // Unlike highlightGroupField, the member search here runs on the member as
                    // stored, without lowercasing, so letter case must match.
                    int memberIndex = member.indexOf(searchKeyword);
                    allIndex[i] = memberIndex < 0 ? -1 : memberIndex + sb.length();
                    sb.append(member);
                }
                SpannableStringBuilder style2 = new SpannableStringBuilder(sb.toString());
                for(i=0;i<allIndex.length;i++) {
                    int index= allIndex[i];
                    if(index < 0) continue;
                    style2.setSpan(new ForegroundColorSpan(green), index, index + searchKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                textView.setText(style2);
                return;
            default:
                contextStr = EmptyStrings.getEmptyString();
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        String contentStr = stgGSearchResultModel.getmContentArray().get(fieldEnum);
        int i = contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i + searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);

        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword) + contextStr.length() + 1;
        end = i + searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    private void highlightStgUserField(TextView textView,StgUSearchResultModel stgUSearchResultModel,int fieldEnum){
        if(stgUSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        stgUSearchResultModel.getName();
        String contextStr = "";
        // Uses the same 4097–4101 field-to-label mapping as bindUserFields. Unknown codes are
        // labelled with EmptyStrings.getEmptyString().
        switch (fieldEnum){
            case 4097:
                contextStr = ResourceUtils.getString(activity, StringRes.mobile_no);
                break;
            case 4099:
                contextStr = ResourceUtils.getString(activity, StringRes.nickname);
                break;
            case 4098:
                contextStr = ResourceUtils.getString(activity, StringRes.asimid);
                break;
            case 4100:
                contextStr = ResourceUtils.getString(activity, StringRes.signature);
                break;
            case 4101:
                contextStr = ResourceUtils.getString(activity, StringRes.region);
                break;
            default:
                contextStr = EmptyStrings.getEmptyString();
                break;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        String contentStr = stgUSearchResultModel.getmContentArray().get(fieldEnum);
        // A phone field is shown in full only when the stored value is no longer than the keyword.
        // A keyword "1234" matched against "12345678" yields just the label, a colon and the
        // hide_phone text, with no highlight.
        if(fieldEnum == 4097 && stgUSearchResultModel.getmContentArray().get(4097).length() >searchKeyword.length()){
            textView.setText(sb.append(StringHelper.getStrByResId(StringRes.hide_phone)).toString());
            return;
        }
        String keyStr = searchKeyword;

        // When StringHelper.isContainsSplicerName reports a match, only the text before the first
        // ":" of the keyword is searched and highlighted. A keyword "tom:x" is searched as "tom".
        if(StringHelper.isContainsSplicerName(keyStr)){
            keyStr = searchKeyword.split(":")[0];
        }
        int index = contentStr.toLowerCase().indexOf(keyStr);
        int end = index + keyStr.length();
        // From here on, the steps are the same trim-and-reoffset as the other helpers, but on
        // keyStr rather than searchKeyword.
        contentStr = abbreviateAroundKeyword(index,end,contentStr);

        //需要重新算一下起始下标
        index = contentStr.toLowerCase().indexOf(keyStr) + contextStr.length() + 1;
        end = index + keyStr.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());

        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    private void highlightContactField(TextView textView,CSearchResultModel cSearchResultModel, int fieldEnum){
        if(cSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        // Call-log contact fields use their own codes: 5123 is labelled mobile_no, 5124 nickname
        // and 5122 asimid. Unknown codes get EmptyStrings.getEmptyString().
        switch (fieldEnum){
            case 5123:
                contextStr = ResourceUtils.getString(activity, StringRes.mobile_no);
                break;
            case 5124:
                contextStr = ResourceUtils.getString(activity, StringRes.nickname);
                break;
            case 5122:
                contextStr = ResourceUtils.getString(activity, StringRes.asimid);
                break;
            default:
                contextStr = EmptyStrings.getEmptyString();
                break;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        // This content array is raw, so the value is cast to String before searching.
        String contentStr = (String) cSearchResultModel.getmContentArray().get(fieldEnum);
        int i= contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i+searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);
        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword)+contextStr.length()+1;
        end = i+searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());

        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText (style);
    }

    private void highlightChannelField(TextView textView,ChannelSearchResultModel channelSearchResultModel, int fieldEnum){
        if(channelSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        // Channel codes: 5377 is labelled channel_id, 5379 channel_intro, 5380 channel_name and
        // 5378 channel_org. After labelling, the same trim-and-reoffset as the other helpers is
        // applied.
        switch (fieldEnum){
            case 5377:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_id);
                break;
            case  5379:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_intro);
                break;
            case  5380:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_name);
                break;
            case  5378:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_org);
                break;
            default:
                contextStr = EmptyStrings.getEmptyString();
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        String contentStr =  channelSearchResultModel.getmContentArray().get(fieldEnum);
        int i = contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i + searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);

        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword) + contextStr.length() + 1;
        end = i + searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    private void highlightStgChannelField(TextView textView,StgChannelSearchResultModel stgChannelSearchResultModel, int fieldEnum){
        if(stgChannelSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        // Remote channel results share the channel codes and labels with highlightChannelField,
        // and apply the same trimming and span steps.
        switch (fieldEnum){
            case 5377:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_id);
                break;
            case  5379:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_intro);
                break;
            case  5380:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_name);
                break;
            case  5378:
                contextStr = ResourceUtils.getString(activity, StringRes.channel_org);
                break;
            default:
                contextStr = EmptyStrings.getEmptyString();
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        String contentStr =  stgChannelSearchResultModel.getmContentArray().get(fieldEnum);
        int i = contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i + searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);

        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword) + contextStr.length() + 1;
        end = i + searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    private void highlightBotField(TextView textView,BotSearchResultModel botSearchResultModel, int fieldEnum){
        if(botSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        // Bot codes: 5381 is labelled bot_id, 5382 bot_des and 5383 bot_name. Unknown codes get
        // EmptyStrings.getEmptyString().
        switch (fieldEnum){
            case 5381:
                contextStr = ResourceUtils.getString(activity, StringRes.bot_id);
                break;
            case  5382:
                contextStr = ResourceUtils.getString(activity, StringRes.bot_des);
                break;
            case  5383:
                contextStr = ResourceUtils.getString(activity, StringRes.bot_name);
                break;
            default:
                contextStr = EmptyStrings.getEmptyString();
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        String contentStr =  botSearchResultModel.getmContentArray().get(fieldEnum);
        int i = contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i + searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);

        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword) + contextStr.length() + 1;
        end = i + searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }


    private void highlightStgBotField(TextView textView,StgBotSearchResultModel stgBotSearchResultModel, int fieldEnum){
        if(stgBotSearchResultModel == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String contextStr = "";
        // Remote bot results reuse the bot codes and labels, with the same trimming and
        // highlighting as highlightBotField.
        switch (fieldEnum){
            case 5381:
                contextStr = ResourceUtils.getString(activity, StringRes.bot_id);
                break;
            case  5382:
                contextStr = ResourceUtils.getString(activity, StringRes.bot_des);
                break;
            case  5383:
                contextStr = ResourceUtils.getString(activity, StringRes.bot_name);
                break;
            default:
                contextStr = EmptyStrings.getEmptyString();
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contextStr);
        sb.append(":");
        String contentStr =  stgBotSearchResultModel.getmContentArray().get(fieldEnum);
        int i = contentStr.toLowerCase().indexOf(searchKeyword);
        int end = i + searchKeyword.length();
        contentStr = abbreviateAroundKeyword(i,end,contentStr);

        //需要重新算一下起始下标
        i = contentStr.toLowerCase().indexOf(searchKeyword) + contextStr.length() + 1;
        end = i + searchKeyword.length();
        sb.append(contentStr);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        int green = activity.getResources().getColor(ColorIds.main_green);
        style.setSpan(new ForegroundColorSpan(green), i, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }
    private void highlightMessageField(TextView contentView,MSearchResultModel m,int fieldEnum){
        if(m == null){
            Log.w("SearchResultAdapter","m is null set nickname is failed");
            return;
        }
        String nickname = "";
        // Only code 4609 gets a sender prefix. It reads "you" when the sender is the signed-in
        // user, and otherwise the sender's display name from UserManager, or "" when the user is
        // unknown.
        switch (fieldEnum){
            case 4609:
                String src = m.getmSrc();
                if(AppConfigManager.getInstance().getUsername().equals(src)){
                    nickname = ResourceUtils.getString(activity,StringRes.you);
                }else {
                    String displayName = "";
                    User user = UserManager.getInstance().getUserInfoByName(src, false, false);
                    if (user != null) {
                        displayName = user.getDisplayName();
                    }
                    nickname = displayName;
                }
                break;
            default:
                nickname = EmptyStrings.getEmptyString();
                break;
        }
        // i is 1 when the "nickname:" prefix is added and 0 otherwise. It counts the colon in the
        // offset arithmetic below.
        int i = 0;
        StringBuilder sb = new StringBuilder();
        // The prefix is skipped when nickname equals EmptyStrings.getEmptyString().
        if(!EmptyStrings.getEmptyString().equals(nickname)) {
            sb.append(nickname);
            sb.append(":");
            i = 1;
        }
        String contentStr;
        SpannableStringBuilder style;
        int green;
        // Three outcomes. More than one matching message shows x_relate_chat_record with the
        // count. A single never_burn message shows its highlighted snippet. A single
        // burn_after_read message shows the prefix and this_is_should_burn_msg instead of the
        // content. Any other destroy value leaves the view's text as it was.
        if(m.getmMsgCount() > 1){
            contentView.setText(ResourceUtils.getString(activity,StringRes.x_relate_chat_record,m.getmMsgCount()));
        }else if("never_burn".equals(m.getmDestroy())){
            contentStr = m.getmContentArray().get(fieldEnum);
            // keyword position in the final text, after the "nickname:" prefix
            int start = contentStr.toLowerCase().indexOf(searchKeyword) + nickname.length() + i;
            int end = start + searchKeyword.length();
            // The content is cut a few characters after the keyword, with no front trimming. With
            // "Ann:" and "hello world again" matched on "lo": start = 3 + 3 + 1 = 7 and end = 9.
            // Since 12 < 17, the content becomes its first 8 characters, "hello wo", giving
            // "Ann:hello wo" with "lo" at 7..9.
            sb.append(end+contextLength<contentStr.length()?contentStr.substring(0,end+contextLength-nickname.length()-i):contentStr);
            style = new SpannableStringBuilder(sb.toString());
            green = activity.getResources().getColor(ColorIds.main_green);
            style.setSpan(new ForegroundColorSpan(green), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentView.setText(style);
        }else if("burn_after_read".equals(m.getmDestroy())){
            contentView.setText(sb.append(ResourceUtils.getString(activity,StringRes.this_is_should_burn_msg)).toString());
        }
    }

    /**
     * 关键字两侧最多保留 contextLength 个字符，超出的部分用 "..." 代替
     * @param i 关键字在内容中的起始下标
     * @param end 关键字在内容中的结束下标
     * @param src 内容
     * @return 返回处理过的检索内容
     */
    private String abbreviateAroundKeyword(int i,int end,String src ){
        // For example, with src "abcdefghijkl" and the keyword at i = 6, end = 8, the front is cut
        // to "...defghijkl" and end moves to 8. The tail is then cut at 11, giving
        // "...defghijk...", with three characters kept on each side of "gh".
        int length = contextLength;
        // The front is trimmed only when more than contextLength characters precede the keyword; a
        // keyword that is missing (i = -1) or near the start keeps the front. end is shifted by
        // the number of characters removed, then by 3 for the "..." prefix, so it still marks the
        // keyword's end in the new string.
        if(i>length){
            src = "..."+src.substring(i-length);
            end = end - (i - length) + 3;
        }
        // The tail is cut at end + length, end having moved with the front step to the keyword's
        // end in src. A src no longer than that is returned unchanged and gets no trailing "...".
        src = end+length<src.length()?src.substring(0,end+length)+"...":src;
        return src;
    }

    /**
     * 刷新搜索结果列表
     * @param resultList 搜索结果列表
     */
    public void refreshList(List<SearchResultModel> resultList){
        // A null list is ignored, and the current list is kept. Otherwise the new list is stored
        // by reference and notifyDataSetChanged makes the ListView rebind its visible rows.
        if (resultList != null){
            this.resultList = resultList;
            notifyDataSetChanged();
        }
    }

    /**
     * @param searchResultModel 要删除的结果模型
     * @return true 移除成功
     */
    public boolean removeAResult(SearchResultModel searchResultModel){
        if (searchResultModel == null){
            Log.w("SearchResultAdapter","result is null remove failed");
            return false;
        }
        // List.remove(Object) removes the first element equal to the model. The ListView is
        // notified only when something was actually removed.
        boolean ret = resultList.remove(searchResultModel);
        if (ret){
            notifyDataSetChanged();
        }
        return ret;
    }

    /**
     * One holder class per view type. getView fills a holder when it inflates a row and reads it
     * back from the tag on reuse. orgView exists only in user rows.
     */
    class  UserItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView orgView;
        private TextView contentView2;
    }

    /**
     * The "more" holders all keep just a root view, which receives the listener and model tag, and
     * a title text; they differ only in which type they serve.
     */
    class  UserMoreHolder{
        private View rootView;
        private TextView titleView;
    }
    class  GroupItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
    }
    class  GroupMoreHolder{
        private View rootView;
        private TextView titleView;
    }
    class  ChannelItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
    }
    class  BotItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
    }
    class  ChannelMoreHolder{
        private View rootView;
        private TextView titleView;
    }
    class  BotMoreHolder{
        private View rootView;
        private TextView titleView;
    }


    /**
     * The message row has a single contentView rather than two detail lines, and it is filled by
     * highlightMessageField.
     */
    class  MessageItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView;
    }
    class  MessageMoreHolder{
        private View rootView;
        private TextView titleView;
    }
    /**
     * Same view set as the user item but without orgView. Its two lines are filled in the swapped
     * order described in getView.
     */
    class  CallLogItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
    }
    class  CallLogMoreHolder{
        private View rootView;
        private TextView titleView;
    }
    /**
     * Besides the main line, this holder carries the national and local rows. getView shows them,
     * with their own texts and listeners, only for phone-like keywords in a user or global search.
     */
    class  NationalLocalMoreHolder{
        private View rootView;
        private TextView titleView;
        private View nationalView;
        private TextView titleNational;
        private View localView;
        private TextView titleNationalLocal;
    }

    /**
     * There is no root view, so title rows can never receive a click listener or a model tag.
     */
    class  TitleHolder{
        private TextView titleView;
    }

    class  RemoteUserItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
        private TextView contentView3;
        private Button opButton;
        private TextView serverIdView;
    }

    /**
     * Holder for the remote group layout, whose op button serves as the join button.
     */
    class  RemoteGroupItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
        private Button opButton;
    }
    /**
     * Holder for the remote channel layout, whose op button serves as the follow button.
     */
    class  RemoteChannelItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
        private Button opButton;
    }

    class  RemoteUserMoreHolder{
        private View rootView;
        private TextView titleView;
    }
    class  GroupMoreHolderB{
        private View rootView;
        private TextView titleView;
    }

    /**
     * Holder for the remote bot layout, whose op button serves as the follow button.
     */
    class  RemoteBotItemHolder{
        private View rootView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView1;
        private TextView contentView2;
        private Button opButton;
    }
    class  ChannelMoreHolderB{
        private View rootView;
        private TextView titleView;
    }
    class  RemoteBotMoreHolder{
        private View rootView;
        private TextView titleView;
    }
    /**
     * The listeners are read on each bind, not stored per row. A setter called after the list is
     * displayed affects only rows bound afterwards, unless notifyDataSetChanged runs.
     */
    public void setmItemListenerN(View.OnClickListener itemListenerN) {
        this.itemListenerN = itemListenerN;
    }
    public void setmItemListenerL(View.OnClickListener itemListenerL) {
        this.itemListenerL = itemListenerL;
    }

    /**
     * This listener is attached to the root of nearly every row type, so leaving it unset disables
     * clicks on whole rows across the list.
     */
    public void setmItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setmAddUserListener(View.OnClickListener addUserListener) {
        this.addUserListener = addUserListener;
    }

    public void setmFollowChannelListener(View.OnClickListener followChannelListener) {
        this.followChannelListener = followChannelListener;
    }

    /**
     * The new keyword is used from the next bind onward; nothing is notified here. It is used as
     * given, and matches against lowercased content only when it contains no upper-case letters.
     */
    public void setmSearchKeyWords(String searchKeyword){
        this.searchKeyword = searchKeyword;

    }

    public void setmJoinGroupListener(View.OnClickListener joinGroupListener) {
        this.joinGroupListener = joinGroupListener;
    }

    public void setFollowBotListener(View.OnClickListener followBotListener) {
        this.followBotListener = followBotListener;
    }


    /**
     * Updates only the text shown in type 17 rows and the phone check; highlighting still uses
     * searchKeyword.
     */
    public void setmShowSearchKeyWords(String searchKeyword){
       this.showSearchKeyWords = searchKeyword;
    }
}
