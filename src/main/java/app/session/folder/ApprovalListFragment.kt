/*
 * Shows a pull-to-refresh, paged list of approval workflows for one approval type taken from the
 * fragment arguments. After the view stub inflates, initViews reads the type, builds an
 * ApprovalPresenterImpl, registers for EventBus and starts the first load. It also wires the
 * refresh gesture, the scroll-to-end paging and the empty-hint click. The presenter answers
 * through the ApprovalListView callbacks: initAdapter for a full list, addData for further pages
 * and the load-status methods for the footer state. A WorkflowEvent removes the matching item, and
 * tapping an item opens ApprovalDetailsActivity. The fragment must be created through newInstance,
 * because initViews requires the arguments bundle.
 */
package app.session.folder

import app.im.LayoutIds
import app.im.ViewIds
import ak.im.module.ApprovalListBean
import ak.im.ui.activity.ApprovalDetailsActivity
import ak.im.ui.activity.BaseView
import ak.im.ui.activity.IBaseActivityDelegate
import ak.im.ui.view.ApprovalListAdapter
import ak.im.ui.view.ApprovalListView
import ak.im.utils.Log
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.widget.PullRefreshLayout
import events.WorkflowEvent
import ak.im.ui.activity.gone
import ak.im.ui.activity.visible
import presenter.ApprovalPresenterImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import contract.ApprovalPresenter

class ApprovalListFragment : BaseFragment(),
    ApprovalListView {
    private var recyclerView: RecyclerView? = null
    private var approvalAdapter: ApprovalListAdapter? = null
    private var mPresenter: ApprovalPresenter? = null
    /**
     * Cached in onAttach and used as the context for the adapter and layout manager. It shadows
     * Fragment.getActivity, so getIBaseActivity calls getActivity() explicitly.
     */
    private var activity: Activity? = null
    private var emptyHintView: TextView? = null

    /**
     * Read in initViews and passed on to the presenter, the adapter and the details intent.
     */
    var mType:String?=null
    private var refreshLayout:PullRefreshLayout?=null

    override fun addData(list: List<ApprovalListBean.WorkflowlistBean<*>>) {
        approvalAdapter?.addData(list )
    }

    override fun getIBaseActivity(): BaseView {
        // The host activity must implement IBaseActivityDelegate, otherwise this cast throws.
        return (getActivity() as IBaseActivityDelegate).iBaseActivity
    }

    override fun initAdapter(items: List<ApprovalListBean.WorkflowlistBean<*>>?) {
        Log.i(TAG, "init adapter")
        // The spinner is stopped first so that both the empty branch and the filled branch end a
        // pull-to-refresh.
        refreshLayout?.isRefreshing = false
        if (items == null || items.isEmpty()) {
            Log.w(TAG, "empty list")
            emptyHintView.visible()
            // On an empty result the hint's click is re-bound to retry, which replaces the
            // listener set in initViews.
            emptyHintView?.setOnClickListener{onEmptyViewRetry(it)}
            recyclerView.gone()
            return
        }
        Log.i(TAG, "set pull refresh visible")
        emptyHintView.gone()
        refreshLayout.visible()
        // The adapter is built once per attachment; later full loads swap its contents through
        // refreshData.
        if (approvalAdapter == null) {
            approvalAdapter = ApprovalListAdapter(activity, mType, items).apply {
                setClickListener{ onApprovalItemClick(it) }
            }
            Log.i(TAG, "adapter is  null")
        } else {
            Log.i(TAG, "adapter is not null")
            approvalAdapter?.refreshData(items )
        }
        val lm = recyclerView?.layoutManager
        val adapter = recyclerView?.adapter
        // The layout manager and the adapter are attached only when the RecyclerView has none yet,
        // so repeated loads reuse them.
        if (lm == null) {
            val manager = LinearLayoutManager(activity)
            recyclerView?.layoutManager = manager
        }
        if (adapter == null) {
            recyclerView?.adapter = approvalAdapter
        }
        recyclerView.visible()
        Log.i(TAG, "just check lm and adapter,$lm,$adapter")
    }

    override fun notifyDataSetChanged() {
        approvalAdapter?.notifyLoadStatusChanged(2)
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // This cast throws if the fragment is attached to a Context that is not an Activity.
        this.activity = activity as Activity
    }

    override fun onCreateViewAfterViewStubInflated(inflatView: View?) {
        if (activity != null) {
            initViews(inflatView )
        } else
            Log.w(TAG, "current host is null")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews, and releases the presenter.
        EventBus.getDefault().unregister(this)
        mPresenter?.destroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the adapter here makes the next initAdapter build a fresh one for the new host.
        approvalAdapter = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WorkflowEvent) {
        approvalAdapter?.deleteItemById(event.workFlowId)
        // When only one entry is left after the removal, the list is reloaded with false instead
        // of paging.
        if (approvalAdapter?.itemCount == 1) {
            mPresenter?.loadApprovals(false)
        }
    }

    override fun getViewStubLayoutResource(): Int {
        return LayoutIds.fragment_approval_list
    }

    override fun setLoadStatus(status: Int) {
        approvalAdapter?.notifyLoadStatusChanged(status)
    }

    fun scrollToHead(){
        recyclerView?.let {
            it.smoothScrollToPosition(0)
        }
    }

    private fun initViews(rootview : View?){
        // Fails if arguments were not set, as newInstance does.
        val args = arguments!!
        mType = args.getString("EXTRA_APPROVAL_TYPE")
        mPresenter = ApprovalPresenterImpl(this, mType)
        // The guard keeps a repeated inflation from registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        mPresenter!!.loadApprovals( true)
        refreshLayout = rootview?.findViewById(ViewIds.pullRefreshLayout)
        refreshLayout?.setRefreshStyle(4)
        refreshLayout?.setOnRefreshListener { onRefreshRequested() }
        recyclerView = rootview?.findViewById(ViewIds.rv_approval_list)
        emptyHintView = rootview?.findViewById(ViewIds.empty_hint_tv)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // Paging fires only when scrolling stops with the last row in view. For example,
                // with an itemCount of 20 and a last visible position of 19, loadNextPage is
                // called.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && approvalAdapter != null) {
                    val lastPosition = manager.findLastVisibleItemPosition()
                    //如果此时，最后一个可见的item已经是列表中的最后一个数据，则进行上拉加载
                    if (lastPosition == approvalAdapter?.itemCount !! - 1) {
                        mPresenter?.loadNextPage()
                    }
                }
            }
        })
        emptyHintView?.setOnClickListener { onEmptyViewClick(it) }
    }

    private fun onRefreshRequested(){
        mPresenter?.loadApprovals( false)
    }

    private fun onEmptyViewClick(v : View){
        mPresenter?.loadApprovals( true)
    }

    private fun onEmptyViewRetry(v : View){
        mPresenter?.loadApprovals( true)
    }

    private fun onApprovalItemClick(v : View){
        // The clicked row's view must carry a WorkflowlistBean as its tag, or this cast throws.
        val item = v.tag as ApprovalListBean.WorkflowlistBean<*>
        val intent = Intent()
        intent.setClass(mContext, ApprovalDetailsActivity::class.java)
        // The details screen gets the workflow id and the same approval type under these keys.
        intent.putExtra("workflowidBundleKey", item.getWorkflowid())
        intent.putExtra("EXTRA_APPROVAL_TYPE",mType)
        startActivity(intent)
    }

    companion object {
        /**
         * Stores the type under the same key that initViews reads back.
         */
        fun newInstance(type: String): ApprovalListFragment {
            val args = Bundle()
            args.putString("EXTRA_APPROVAL_TYPE", type)
            val ret = ApprovalListFragment()
            ret.arguments = args
            return ret
        }
    }

}
