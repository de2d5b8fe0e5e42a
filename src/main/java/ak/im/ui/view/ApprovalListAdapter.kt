/*
 * Adapter for a paged list of workflow beans. Positions 0 to size−1 are rows, and position size is
 * a footer whose text follows the load status. addData appends a page with a range insert,
 * refreshData replaces everything, deleteItemById drops the first row with a matching id, and
 * notifyLoadStatusChanged rebinds only the footer. Row clicks all go to the one listener, which
 * can read the bean from the row view's tag.
 */
package ak.im.ui.view

import ak.im.module.ApprovalListBean
import app.im.LayoutIds
import app.im.StringRes
import app.im.ViewIds
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rows of a workflow list and, last, a footer that shows whether more are loading. Each row's
 * view carries its bean as its tag.
 */
class ApprovalListAdapter(
    private val activity: Activity?,
    @Suppress("UNUSED_PARAMETER") type: String?,
    items: List<ApprovalListBean.WorkflowlistBean<*>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is a copy, so later changes to the caller's list cannot put the counts out of step with
     * the notify calls.
     */
    private val items = ArrayList(items)
    /**
     * The footer starts as LOAD_MORE, which shows empty text.
     */
    private var loadStatus = LOAD_MORE
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    fun addData(list: List<ApprovalListBean.WorkflowlistBean<*>>) {
        val start = items.size
        items.addAll(list)
        // With 20 rows, a page of 10 is inserted at 20–29, and the footer moves from position 20
        // to 30.
        notifyItemRangeInserted(start, list.size)
    }

    fun refreshData(list: List<ApprovalListBean.WorkflowlistBean<*>>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun deleteItemById(workflowId: String) {
        val index = items.indexOfFirst { it.workflowid == workflowId }
        // An unknown id is ignored, and only the first match is removed.
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun notifyLoadStatusChanged(status: Int) {
        loadStatus = status
        // The footer sits at position items.size, so only it is rebound.
        notifyItemChanged(items.size)
    }

    /**
     * The extra one is the footer, so an empty list still has one position.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == items.size) TYPE_FOOTER else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_FOOTER) LayoutIds.approval_list_footer else LayoutIds.approval_list_item
        // Inflates with the given activity when there is one, else with the parent's context.
        val view = LayoutInflater.from(activity ?: parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // The footer layout's root must be a TextView for this cast.
        if (position == items.size) {
            (view as TextView).text = when (loadStatus) {
                LOAD_LOADING -> view.context.getString(StringRes.approval_loading)
                LOAD_COMPLETE -> view.context.getString(StringRes.approval_load_complete)
                else -> ""
            }
            return
        }
        val item = items[position]
        // The click listener reads the bean from here.
        view.tag = item
        // The listener is set at bind time, so one set later reaches rows only when they are
        // rebound.
        view.setOnClickListener(clickListener)
        view.findViewById<TextView>(ViewIds.approval_name).text = item.name
        view.findViewById<TextView>(ViewIds.approval_creator).text =
            view.context.getString(StringRes.approval_created_by, item.creator, formatTime(item.createTime))
        view.findViewById<TextView>(ViewIds.approval_state).setText(stateText(item.state))
    }

    companion object {
        /** Load states of the footer: a page is loading; more may follow; all are shown. */
        const val LOAD_LOADING = 0
        /**
         * LOAD_MORE, like any unknown status, shows an empty footer.
         */
        const val LOAD_MORE = 1
        const val LOAD_COMPLETE = 2
        private const val TYPE_ROW = 0
        private const val TYPE_FOOTER = 1

        /** The text of a workflow's state. */
        @JvmStatic
        fun stateText(state: String?): Int = when (state) {
            "agreed" -> StringRes.approval_state_agreed
            "rejected" -> StringRes.approval_state_rejected
            else -> StringRes.approval_state_pending
        }

        /**
         * Makes a new formatter on each call; it shows epoch millis as year-month-day hour:minute
         * in the default time zone.
         */
        @JvmStatic
        fun formatTime(millis: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
    }
}
