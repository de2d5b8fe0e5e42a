/*
 * Feeds a two-level expandable list: each section is a header row, and its children are that
 * section's groups or, for the last section, the organisation tree's rows. The tree rows live in
 * orgRows and are built and bound by an AddressOrgAdapter that getChildView drives by hand through
 * its create and bind methods. Tapping a department expands or collapses it there, and that
 * adapter's change and insert notices become full refreshes here. The last section is always taken
 * as the contacts one.
 */
package ak.im.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ak.im.module.Group;
import ak.im.module.OrgNode;
import ak.im.module.OrganizationBean;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.GlideImageManager;
import ak.im.sdk.manager.UserManager;
import app.im.LayoutIds;
import app.im.ViewIds;

/**
 * The contacts tab's sections: the group sections list their groups; the last section, the
 * contacts, shows the organisation tree through an AddressOrgAdapter, whose department rows expand
 * and collapse on a tap.
 */
public class OrgArchRootAdapter extends BaseExpandableListAdapter {
    /**
     * Child type of group rows; getChildTypeCount returns TYPE_GROUP + 1, so the tree adapter's
     * view types must stay within 0..2.
     */
    private static final int TYPE_GROUP = 3;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Raw list of ContactSection; every entry's items are Group objects except the last, whose
     * items are ignored in favour of the tree.
     */
    private List sections = new ArrayList<>();
    /**
     * Handed to the tree adapter at construction and only cleared and refilled in place, never
     * replaced.
     */
    private final List<Object> orgRows = new ArrayList<>();
    private final AddressOrgAdapter orgAdapter;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public OrgArchRootAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        orgAdapter = new AddressOrgAdapter(context, orgRows, true, null);
        orgAdapter.setOnClickListener(this::onOrgRowClick);
        // The expandable list has its own observers, so every change or insertion the tree adapter
        // reports is relayed as a full refresh.
        orgAdapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        setOrgRoots(UserManager.getInstance().getAllOrgList());
    }

    public void setData(List sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * The section's rows changed; for the contacts section the list is the new top of the tree
     * (null keeps the rows as they are).
     */
    public void notifyDataChangedByChild(int sectionIndex, ArrayList<OrgNode> list) {
        // Only the last section feeds the tree; e.g. with three sections, index 2 with a list
        // rebuilds the rows, index 0 just refreshes.
        if (list != null && sectionIndex == sections.size() - 1) {
            setOrgRoots(list);
        }
        notifyDataSetChanged();
    }

    /** Shows the rows anew, the tree as the stores now hold it. */
    public void notifyDataSetChanged(int type) {
        setOrgRoots(UserManager.getInstance().getAllOrgList());
        notifyDataSetChanged();
    }

    public void notifyGroupAvatarChanged(Group group) {
        notifyDataSetChanged();
    }

    public void refreshUserOnlineStatus(String userName) {
        notifyDataSetChanged();
    }

    /** The tree's rows: each department, then, when it is expanded, its users and sub-departments. */
    private void setOrgRoots(List<OrgNode> roots) {
        orgRows.clear();
        for (OrgNode node : roots) {
            orgRows.add(node);
            if (node instanceof OrganizationBean && ((OrganizationBean) node).isExpanded()) {
                orgRows.addAll(childRows((OrganizationBean) node));
            }
        }
    }

    /**
     * Depth-first: the department's users, then each sub-department followed, if expanded, by its
     * own rows. E.g. A with users u1, u2 and expanded sub B holding u3 gives u1, u2, B, u3; A
     * itself is added by the caller.
     */
    private List<Object> childRows(OrganizationBean org) {
        List<Object> rows = new ArrayList<>(UserManager.getInstance().getUsersOfDepartment(org.mId));
        for (OrganizationBean sub : EnterpriseManager.getInstance().getChildOrganizations(org.mId)) {
            rows.add(sub);
            if (sub.isExpanded()) {
                rows.addAll(childRows(sub));
            }
        }
        return rows;
    }

    /** A department row expands or collapses; any other row goes to the click listener. */
    private void onOrgRowClick(View row) {
        // A row counts as a department only when its name view's tag is an OrganizationBean; a row
        // without that view goes to the listener.
        View name = row.findViewById(ViewIds.name);
        Object tag = name == null ? null : name.getTag();
        if (!(tag instanceof OrganizationBean)) {
            if (clickListener != null) {
                clickListener.onClick(row);
            }
            return;
        }
        OrganizationBean org = (OrganizationBean) tag;
        // Collapsing lets the tree adapter drop the rows; expanding computes them with childRows
        // and inserts them just below the department, e.g. at 5 when it sits at 4.
        if (org.isExpanded()) {
            org.setExpanded(false);
            orgAdapter.closeOrgNode(org.mId);
        } else {
            org.setExpanded(true);
            orgAdapter.insertData(childRows(org), orgAdapter.getOrgPosition(org) + 1);
        }
    }

    /**
     * With no sections size() - 1 is -1, so no index counts as the contacts one.
     */
    private boolean isContactsSection(int section) {
        return section == sections.size() - 1;
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int section) {
        // The contacts section's count comes from the tree adapter, not from its ContactSection
        // items.
        return isContactsSection(section) ? orgAdapter.getItemCount()
                : ((ContactSection) sections.get(section)).getItems().size();
    }

    @Override
    public Object getGroup(int section) {
        return sections.get(section);
    }

    @Override
    public Object getChild(int section, int position) {
        return isContactsSection(section) ? orgAdapter.getObject(position)
                : ((ContactSection) sections.get(section)).getItems().get(position);
    }

    @Override
    public long getGroupId(int section) {
        return section;
    }

    @Override
    public long getChildId(int section, int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int section, boolean expanded, View convertView, ViewGroup parent) {
        TextView title = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(LayoutIds.contacts_section_item, parent, false);
        // Every section, the last one too, must be a ContactSection for this cast.
        title.setText(((ContactSection) sections.get(section)).getTitle());
        return title;
    }

    @Override
    public int getChildTypeCount() {
        return TYPE_GROUP + 1;
    }

    @Override
    public int getChildType(int section, int position) {
        return isContactsSection(section) ? orgAdapter.getItemViewType(position) : TYPE_GROUP;
    }

    @Override
    public View getChildView(int section, int position, boolean last, View convertView, ViewGroup parent) {
        if (!isContactsSection(section)) {
            return groupRow((Group) getChild(section, position), convertView, parent);
        }
        // The tree holder is kept on the row under key tagKey.hashCode() + 1, one above the
        // row-item key, so the two tags stay apart; a view without it gets a new holder of the
        // row's type.
        AddressOrgAdapter.BaseViewHolder holder = convertView == null ? null
                : (AddressOrgAdapter.BaseViewHolder) convertView.getTag(ViewTags.tagKey.hashCode() + 1);
        if (holder == null) {
            holder = orgAdapter.onCreateViewHolder(parent, orgAdapter.getItemViewType(position));
            holder.itemView.setTag(ViewTags.tagKey.hashCode() + 1, holder);
        }
        orgAdapter.onBindViewHolder(holder, position);
        // Set on every bind because a recycled view may have served another row.
        holder.itemView.setOnLongClickListener(longClickListener);
        return holder.itemView;
    }

    private View groupRow(Group group, View convertView, ViewGroup parent) {
        // A recycled view is reused unchecked; its type TYPE_GROUP means it was built here from
        // the same layout.
        View row = convertView != null ? convertView : inflater.inflate(LayoutIds.contact_expand_item, parent, false);
        TextView name = row.findViewById(ViewIds.contact_name_txt);
        // Shows the nick, falling back to the name when the nick is null; the group is tagged on
        // this view.
        name.setText(group.getNick() == null ? group.getName() : group.getNick());
        name.setTag(group);
        TextView count = row.findViewById(ViewIds.group_user_number);
        count.setVisibility(View.VISIBLE);
        // Member count in brackets, e.g. 5 members show "(5)".
        count.setText("(" + group.getMembers().size() + ")");
        row.findViewById(ViewIds.contact_remark_txt).setVisibility(View.GONE);
        row.findViewById(ViewIds.address_is_select_view).setVisibility(View.GONE);
        row.findViewById(ViewIds.security_img).setVisibility(View.GONE);
        GlideImageManager.getInstance().displayGroupAvatar(group, row.findViewById(ViewIds.contact_head_img));
        row.setOnClickListener(clickListener);
        row.setOnLongClickListener(longClickListener);
        return row;
    }

    @Override
    public boolean isChildSelectable(int section, int position) {
        return true;
    }
}
