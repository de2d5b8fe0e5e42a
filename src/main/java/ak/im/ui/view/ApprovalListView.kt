package ak.im.ui.view

import ak.im.module.ApprovalListBean
import ak.im.ui.activity.BaseView

/**
 * A screen that shows a workflow list for ApprovalPresenter.
 */
interface ApprovalListView {
    /** Appends a further page. */
    fun addData(list: List<ApprovalListBean.WorkflowlistBean<*>>)

    fun getIBaseActivity(): BaseView

    /** Shows the first page; null or empty shows the empty hint. */
    fun initAdapter(items: List<ApprovalListBean.WorkflowlistBean<*>>?)

    fun notifyDataSetChanged()

    /** One of ApprovalListAdapter's LOAD_ states. */
    fun setLoadStatus(status: Int)
}
