/*
 * Binds each ConfMember of the given list to a sip_conf_member_item row; a null list shows no
 * rows, and a row shows isOutAudio as of its last bind.
 */
package org.pjsip.pjsua2.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.LayoutIds
import app.im.ViewIds

/**
 * The members of a call, one row each: the name, and in an audio call whether the member is muted.
 */
class SipConfManageAdapter(private val activity: Activity, private val list: List<ConfMember>?,
                           private val isVideo: Boolean) : RecyclerView.Adapter<SipConfManageAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(ViewIds.member_name)
        val muted: TextView = view.findViewById(ViewIds.member_muted)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(activity.layoutInflater.inflate(LayoutIds.sip_conf_member_item, parent, false))

    /**
     * A null list counts as empty, so onBindViewHolder is never asked for a position and its
     * non-null assertion holds.
     */
    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val member = list!![position]
        holder.name.text = member.name
        // Shown only in audio calls for a member who can't be heard; video calls hide it whatever
        // isOutAudio says.
        holder.muted.visibility = if (!isVideo && !member.isOutAudio) View.VISIBLE else View.GONE
    }
}
