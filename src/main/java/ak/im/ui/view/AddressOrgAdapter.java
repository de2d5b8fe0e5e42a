/*
 * Shows an organization tree as a flat RecyclerView list of three kinds of row: organizations,
 * users and load-status markers, told apart by runtime type. The list is kept in pre-order: each
 * org is followed by its descendants, and its own load status comes after its last child. A
 * subtree is therefore found by scanning forward from the org until a row of its parent or a
 * sibling appears. closeOrgNode collapses a subtree, insertData and updateLoadStatus splice rows
 * in, and the child-count methods tell where a subtree ends; binding indents each row by its org
 * level.
 */
package ak.im.ui.view;

import app.im.DrawableIds;
import app.im.LayoutIds;
import app.im.StringRes;
import app.im.ViewIds;
import ak.im.module.AddressLoadStatus;
import ak.im.module.OrgDepBean;
import ak.im.module.OrganizationBean;
import ak.im.module.User;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.UserManager;
import ak.im.utils.DensityUtils;
import ak.im.utils.Log;
import ak.im.utils.ResourceUtils;

import app.drawable.EmptyStrings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AddressOrgAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private String logTag = AddressOrgAdapter.class.getSimpleName();
    private View.OnClickListener itemClickListener;
    private User currentUser;
    /**
     * Names of users drawn as forbidden in show mode 7; may be null, in which case only the
     * logged-in account is forbidden.
     */
    private Set selectedUserNames;
    boolean useFullDisplayName = true;
    /**
     * Bit field filled by setMode; with bit 1 set, user and load-status rows lose their level
     * indent. Bits are only ever added here, never cleared.
     */
    int modeFlags = 0;
    /**
     * Show mode 7 displays a select icon on every user row; any other value hides it.
     */
    private int showMode = 3;
    /**
     * Indent per tree level: 23 dp converted to pixels once, when the class loads.
     */
    public final static int indentWidth = DensityUtils.dip2px( 23.0F );
    /**
     * The caller's list is held by reference, not copied, so every insert and removal here also
     * changes that list.
     */
    List items;
    public static String viewTagKey = "view_tag_key";

    public AddressOrgAdapter( Context context, List<Object> items, boolean useFullDisplayName,
                              Set<String> selectedUserNames ) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.useFullDisplayName = useFullDisplayName;
        this.selectedUserNames = selectedUserNames;
    }

    /**
     * 折叠组织：移除该组织下的所有子组织、用户及加载状态（递归处理子组织）
     * @param level 要折叠的组织 id
     */
    public void closeOrgNode ( String   level ) {
        if ( items != null && level != null) {
            Iterator iterator = items.iterator();
            /*
             * collect all child ids of filtered org level
             */
            ArrayList ids = null;

            // One pass removes the rows directly under level: child orgs (their ids kept for the
            // recursion), users of that department and the org's own load status.
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (o instanceof OrganizationBean) {
                    OrganizationBean org = (OrganizationBean) o;
                    /*
                     * if org is a child org
                     * add org to child ids arrayList
                     * and remove it from list
                     */
                    if (org.getmParentId().equals(level)) {
                        // filter is child org,remove it
                        iterator.remove();
                        if (ids == null) {
                            // avoid create ArrayList every time.
                            ids = new ArrayList();
                        }
                        ids.add(org.getmId());
                    }
                } else if (o instanceof User) {
                    if ((((User) o).getmDepartment() + EmptyStrings.getEmptyString())
                            .equals(level)) {
                        iterator.remove();
                    }
                } else if (o instanceof AddressLoadStatus) {
                    // remove this load status item
                    if (((AddressLoadStatus) o).getId().equals(level)) {
                        iterator.remove();
                    }
                }
            }
            // Each removed child org is then closed the same way, which clears deeper rows:
            // closing A removes child org B and A's users in this pass, and the call for B removes
            // B's users and B's status. Every recursive call also sends its own
            // notifyDataSetChanged.
            if (ids != null) {
                for ( Object leave : ids ) {
                    closeOrgNode( (String) leave );
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The codes match onCreateViewHolder: 0 user, 1 org, and any other object falls through to
        // the load-status row.
        Object o = items.get( position );
        if ( o instanceof User ) {
            return 0;
        }
        if ( o instanceof OrganizationBean ) {
            return 1;
        }

        // display user load status
        return 2;
    }

    public Object getObject( final int position ) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < getItemCount() ? items.get( position ) :
                null;
    }

    /**
     * 返回组织节点下所有子节点（包括子组织下的子节点）的数量
     * @param position start loop
     * @param node get child count node
     * @return node child count
     */
    public int getOrgNodeChildCount( int position, OrganizationBean node ) {

        // position is expected to be the index just after node; with no node at index 0 the whole
        // list counts as the subtree.
        if ( position == 0 && node == null)
            return items.size();

        final List objects = items;
        int count = 0;
        boolean isNotLoadStatus = false;
        // Scanning stops at the first row that belongs to node's parent level: a user of the
        // parent department, a sibling org, or a load status of another org.
        while (position < objects.size()) {
            Object o = objects.get( position );
            if (o instanceof User) {
                /*
                 * if user is node direct child, count it
                 * else if user belongs to node parent,
                 * node children end here, return count
                 */
                User user = (User) o;
                if ( (user.getmDepartment() + EmptyStrings.getEmptyString()).equals( node.mId ) ) {
                    count++;
                }
                else if ( (user.getmDepartment() + EmptyStrings.getEmptyString()).equals( node
                        .mParentId )) {
                    // user belongs to node parent
                    // done return count
                    return count;
                }
            }
            else if (o instanceof OrganizationBean) {
                OrganizationBean org = (OrganizationBean) o;
                // A child org counts together with its whole subtree. Example: for [A, B, u1 of B,
                // u2 of A, status A, C sibling of A] from position 1, B adds 1, the nested call
                // from 2 counts u1 and stops at u2 giving 1, position becomes 2 and then 3, u2 and
                // status A add 2, and C ends the scan with 4.
                if (org.getmParentId().equals(node.mId)) {
                    // org是node的子节点，记录+1
                    count++;

                    // add all children of sub org
                    int subCount = getOrgNodeChildCount(position+1, org);
                    // Descendants found by the nested call are skipped by moving the position past
                    // them.
                    count+=subCount;
                    position+=subCount;
                }
                else if (org.getmParentId().equals(node.getmParentId())) {
                    /*
                     * org 是node的同级节点
                     * node的子节点到此结束
                     * 所以返回count
                     */
                    return count;
                }
            }
            else if (o instanceof AddressLoadStatus) {
                // A status of another org ends the scan after this row; inside the nested call for
                // B, the parent's status row stops the count this way.
                if (!((AddressLoadStatus) o).getId().equals(node.getmId())) {
                    // 这个load status 不是这个组织的状态
                    isNotLoadStatus = true;
                }
                else {
                    // 是每个组织下，最后面的自节点中，可能存在load status
                    count ++;
                }
            }

            if (isNotLoadStatus) {
                break;
            }
            position++;
        }
        // Reaching the end of the list also ends the subtree.
        return count;
    }

    /**
     * Get org direct child count
     * @param position start loop
     * @param node get child count node
     * @return node direct child count
     */
    public int getOrgNodeDirectChildCount( int position, OrganizationBean node ) {

        // Same stopping rules as getOrgNodeChildCount, but each child org counts once and the rows
        // under it are passed over uncounted, since their users and orgs match neither node nor
        // node's parent.
        if ( position == 0 && node == null)
            return items.size();

        final List objects = items;
        int count = 0;
        while (position < objects.size()) {
            Object o = objects.get( position );
            if (o instanceof User) {
                /*
                 * if user is node direct child, count it
                 * else if user belongs to node parent,
                 * node children end here, return count
                 */
                User user = (User) o;
                if ( (user.getmDepartment() + EmptyStrings.getEmptyString()).equals( node.mId ) ) {
                    count++;
                }
                else if ( (user.getmDepartment() + EmptyStrings.getEmptyString()).equals( node
                        .mParentId )) {
                    // user belongs to node parent
                    // done return count
                    return count;
                }
            }
            else if (o instanceof OrganizationBean) {
                OrganizationBean org = (OrganizationBean) o;
                if (org.getmParentId().equals(node.mId)) {
                    // org是node的子节点，记录+1
                    count++;
                }
                else if (org.getmParentId().equals(node.getmParentId())) {
                    /*
                     * org 是node的同级节点
                     * node的子节点到此结束
                     * 所以返回count
                     */
                    return count;
                }
            }
            else if (o instanceof AddressLoadStatus) {
                // Unlike getOrgNodeChildCount, a load status of another org does not stop this
                // scan.
                if (((AddressLoadStatus) o).getId().equals(node.getmId())) {
                    count ++;
                }
            }
            position++;
        }
        return count;
    }

    public int getOrgPosition( OrganizationBean value) {

        // indexOf compares with equals; only when no item is equal does the second pass match by
        // org id.
        int orgPosition = items.indexOf( value );

        /*
         * If indexOf finds no equal item
         * then search by org id
         */
        if (orgPosition != -1)  return orgPosition;

        for (Object object : items) {
            if (object instanceof OrganizationBean) {
                OrganizationBean bean = (OrganizationBean) object;
                if (bean.getmId().equals(value.getmId())) {
                    return items.indexOf(object);
                }
            }
        }

        // -1 when no org with that id is in the list.
        return -1;
    }

    /**
     *
     * @return current show mode
     */
    public int getShowMode() {
        return showMode;
    }

    /**
     * Insert data into showing list
     * @param list insert list
     * @param position insert position
     */
    public void insertData( List<Object> list, int position ) {

        /*
         * if input position is illegal then return
         */
        if ( ( list == null ) || ( position < 0 )) {
            Log.w( logTag, "illegal p:" + position);
            return;
        }

        // With no list yet, the given list is adopted as it is, without copying, and position is
        // not checked.
        if (items == null) {
            items = list;
            notifyItemRangeInserted( position, list.size() );
            return;
        }
        /*
         * if insert position is an invalid position
         */
        if (items.size() < position) {
            // position may equal the size, which appends; anything beyond that is logged and
            // dropped.
            Log.w( logTag, "insert p is illegal:" + position + "," + items.size() );
            return;
        }

        // Rows are spliced in before the row now at position, and only that range is announced to
        // the RecyclerView.
        items.addAll( position, list );
        notifyItemRangeInserted( position, list.size() );
    }

    /**
     * The logged-in account is always forbidden; any other user is forbidden only if its name is
     * in selectedUserNames.
     */
    private boolean isUserForbidden( User user ) {
        boolean result = false;
        if ( AppConfigManager.getInstance().getUsername().equals( user.getName() ) ) {
            return true;
        }
        if (selectedUserNames == null) return false;
        if ( selectedUserNames.contains( user.getName() ) ) {
            result = true;
        }
        return result;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder h, int p ) {
        // Every holder comes from onCreateViewHolder, so the cast to BaseViewHolder holds and
        // binding goes to the typed overload.
        onBindViewHolder( (BaseViewHolder) h, p );
    }

    public void remove( int p ) {
        // Positions outside the list are ignored.
        if ( p >= 0 && p < getItemCount() ) {
            items.remove( p );
            notifyItemRemoved( p );
        }
    }

    public void setMode( int mode ) {
        // Modes are OR-ed into the flags; after setMode(1), user and status rows drop their
        // indent.
        modeFlags |= mode;
    }

    public void setOnClickListener( View.OnClickListener l ) {
        itemClickListener = l;
    }

    public void setShowMode( int mode ) {
        showMode = mode;
    }

    /**
     * update load status depend current org status
     * if new load status show up, then get position
     * then insert it
     *
     * @param status load status
     * @param bean  org that owns the load status
     */
    public void updateLoadStatus( AddressLoadStatus status, OrganizationBean bean) {
        // A status is matched by equals; one already in the list only has its row refreshed.
        if (status == null)
            return;
        String level = status.getId();
        int i = items.indexOf( status );
        if ( i == -1 ) {
            // A status with id 0 is appended at the very end of the list.
            if ( "0".equals( level ) ) {
                items.add( status );
                notifyItemInserted( items.size() - 1 );
            } else {
                // insert after the last child of the org
                int start = getOrgPosition( bean );
                // The status goes right after the org and all its descendant rows. With [A, B, u1
                // of B, u2 of A, C sibling], start is 0 and the count from 1 is 3, so it is
                // inserted at 4, just before C.
                int pos = start + 1 + getOrgNodeChildCount( start + 1, bean );
                items.add( pos, status );
                notifyItemInserted( pos );
            }
        } else
            notifyItemChanged( i );
    }

    public void onBindViewHolder( BaseViewHolder holder, int i ) {
        Object item = items.get( i );
        // holder.viewType matches the item because onCreateViewHolder built the holder from
        // getItemViewType for this position.
        if ( holder.viewType == 0 ) {
            UserViewHolder holder1 = (UserViewHolder) holder;
            User u = (User) item;
            currentUser = (User) getObject( i );
            String friendFlag_s;
            // Users already in the contact list get the friend flag appended to their name.
            if ( UserManager.getInstance().contactersContainsKey( u.getName() ) ) {
                friendFlag_s = ResourceUtils.getString( context, StringRes.friend_flag );
            } else
                friendFlag_s = EmptyStrings.getEmptyString();

            // show user display name
            if (useFullDisplayName) {
                holder1.nameText.setText( u.getDisplayName() + friendFlag_s );
            }
            else {
                // for create combine user name
                holder1.nameText.setText( u.getDisplayNameWithoutOrgAndGroup() + friendFlag_s );
            }
            // save user into tag, use to check user is selected
            holder1.nameText.setTag( u );

            // load image
            GlideImageManager.getInstance().displayUserAvatar(
                    u, holder1.headImage );

            holder1.securityImage.setVisibility( View.GONE );
            String duty = null;
            if ( u.getNewGroup().size() > 0 ) {
                Iterator it = u.getNewGroup().iterator();
                while ( it.hasNext() ) {
                    OrgDepBean o = (OrgDepBean) it.next();
                    // The duty shown is the one whose group id equals the user's department; if
                    // several match, the last one wins.
                    if ( String.valueOf( u.getmDepartment() ).equals( String.valueOf( o.getId() ) ) ) {
                        duty = o.getDuty();
                    }
                }
            }
            // No matching group or an empty duty hides the remark line.
            if ( TextUtils.isEmpty( duty ) )
                holder1.remarkText.setVisibility( View.GONE );
            else {
                holder1.remarkText.setText( duty );
                holder1.remarkText.setVisibility( View.VISIBLE );
            }

            /*
             * indent视情况增长
             */
            int indent = 0;
            OrganizationBean user_group = EnterpriseManager.getInstance()
                    .getOrganizationById( u.getmDepartment() +
                    EmptyStrings.getEmptyString() );
            // Users sit one level deeper than their org: a user of a level-2 org is indented 3 *
            // indentWidth. Bit 1 of modeFlags, or a department with no known org, leaves no
            // indent.
            if ( user_group != null && ( modeFlags & 1 ) == 0 )
                indent = ( user_group.getLevel() + 1 ) * indentWidth;

            holder1.rootView.setPadding( indent, 0, 0, 0 );
            holder1.rootView.setOnClickListener( itemClickListener );

            /*
             * 隐藏group信息
             */
            final TextView groupNumberText = holder1.groupNumberText;
            groupNumberText.setVisibility( View.GONE );

            if ( 7 == showMode ) {
                holder1.selectImage.setVisibility( View.VISIBLE );

                // Forbidden is checked before selection, so a forbidden user always shows the
                // forbidden icon; only forbidden rows are made non-clickable. The string tags
                // record which icon is shown.
                if ( isUserForbidden( currentUser ) ) {
                    holder1.selectImage.setImageResource( DrawableIds.ic_user_forbidden );
                    holder1.selectImage.setTag( "forbidden" );
                    holder1.rootView.setClickable( false );
                } else if ( UserManager.getInstance()
                        .isUserSelected( currentUser ) ) {
                    holder1.selectImage.setTag( "ic_user_selected" );
                    holder1.selectImage.setImageResource( DrawableIds.ic_user_selected );
                } else {
                    holder1.selectImage.setTag( "ic_user_unselect" );
                    holder1.selectImage.setImageResource( DrawableIds.ic_user_unselect );
                }
            } else
                holder1.selectImage.setVisibility( View.GONE );
            // The user is stored under the hash of ViewTags.tagKey so code holding the row view
            // can read it back.
            holder1.rootView.setTag( ViewTags.tagKey.hashCode(), currentUser );
        } else if ( holder.viewType == 1 ) {
            OrgViewHolder vh = (OrgViewHolder) holder;
            OrganizationBean g = (OrganizationBean) item;
            if ( !TextUtils.isEmpty( g.mDepartment ) )
                vh.nameText.setText( g.mDepartment );
            else
                vh.nameText.setText( ResourceUtils.getString( context, StringRes.org_un_set ) );
            vh.countText.setText( ResourceUtils.getString( context, StringRes.number, g.mCount ) );
            Drawable d;
            if ( g.isExpanded() )
                d = context.getResources().getDrawable( DrawableIds.arrow_down, null );
            else {
                d = context.getResources().getDrawable( DrawableIds.arrow_right, null );
            }
            // setCompoundDrawables uses the drawable's bounds, so they are set to its natural size
            // first.
            d.setBounds( 0, 0, d.getMinimumWidth(), d.getMinimumHeight() );
            vh.countText.setCompoundDrawables( null, null, d, null );
            // Orgs indent by their own level, one step less than their users.
            vh.rootView.setPadding( g.getLevel() * indentWidth, 0, 0, 0 );
            vh.nameText.setTag( g );
            vh.rootView.setOnClickListener( itemClickListener );
        } else {
            AddressLoadStatus s = (AddressLoadStatus) item;
            LoadStatusViewHolder h = (LoadStatusViewHolder) holder;
            int sLoadStatus = s.getStatus();
            // Status 0 asks for a click to load, 2 means loading is complete, and any other value
            // is shown as loading.
            if ( sLoadStatus == 0 )
                h.statusText.setText( ResourceUtils.getString( context, StringRes.load_after_click ) );
            else if ( sLoadStatus == 2 )
                h.statusText.setText( ResourceUtils.getString( context, StringRes.load_complete ) );
            else
                h.statusText.setText( ResourceUtils.getString( context, StringRes.loading ) );
            // Top-level statuses (level 0) stay flush left; deeper ones line up with the users of
            // their org.
            if ( ( modeFlags & 1 ) == 0 && s.getLevel() > 0 )
                h.rootView.setPadding( ( s.getLevel() + 1 ) * indentWidth, 0, 0, 0 );
            else
                h.rootView.setPadding( 0, 0, 0, 0 );
            h.rootView.setOnClickListener( itemClickListener );
            h.statusText.setTag( s );
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder( ViewGroup vg, int t ) {
        // Types 1 and 0 get the org and user layouts; every other type gets the load-status
        // layout, matching the fallback in getItemViewType.
        if ( t == 1 ) {
            View v = inflater.inflate( LayoutIds.select_org_item, vg, false );
            return new OrgViewHolder( v, t );
        } else if ( t == 0 ) {
            View v = inflater.inflate( LayoutIds.contact_expand_item, vg, false );
            return new UserViewHolder( v, t );
        } else {
            View v = inflater.inflate( LayoutIds.address_load_status, vg, false );
            return new LoadStatusViewHolder( v, t );
        }
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Read in onBindViewHolder to choose which holder subtype to cast to.
         */
        int viewType;

        public BaseViewHolder( View itemView, int viewType ) {
            super( itemView );
            this.viewType = viewType;
        }
    }

    public static class LoadStatusViewHolder extends BaseViewHolder {
        View rootView;
        TextView statusText;

        public LoadStatusViewHolder( View itemView, int viewType ) {
            super( itemView, viewType );
            rootView = itemView;
            statusText = itemView.findViewById( ViewIds.tv_status );
        }
    }

    public static class OrgViewHolder extends BaseViewHolder {
        TextView nameText, countText;
        View rootView;

        public OrgViewHolder( View itemView, int viewType ) {
            super( itemView, viewType );
            rootView = itemView;
            nameText = itemView.findViewById( ViewIds.name );
            countText = itemView.findViewById( ViewIds.count );
        }
    }

    public static class UserViewHolder extends BaseViewHolder {
        View rootView;
        TextView nameText, remarkText, groupNumberText;
        ImageView headImage, divideImage, securityImage,
                selectImage;

        public UserViewHolder( View itemView, int viewType ) {
            super( itemView, viewType );
            rootView = itemView;
            nameText = itemView.findViewById( ViewIds.contact_name_txt );
            divideImage = (ImageView) itemView.findViewById( ViewIds.alphabetic_divide_img );
            remarkText = itemView.findViewById( ViewIds.contact_remark_txt );
            headImage = (ImageView) itemView.findViewById( ViewIds.contact_head_img );
            // The security icon is looked up here and hidden on every user bind.
            securityImage = (ImageView) itemView.findViewById( ViewIds.security_img );
            groupNumberText = itemView.findViewById( ViewIds.group_user_number );
            selectImage = itemView.findViewById( ViewIds.address_is_select_view );
        }
    }
}
