/*
 * Loads workflow lists page by page from the configured server. loadApprovals starts with no
 * cursor and fills the adapter anew; loadNextPage appends from the saved cursor. Both go through
 * loadPage, which runs the request on the io scheduler and, on the main thread, updates the cursor
 * and paging flags and the view's load status; destroy drops pending requests.
 */
package presenter

import ak.im.module.ApprovalListBean
import ak.im.sdk.manager.AppConfigManager
import ak.im.ui.view.ApprovalListAdapter
import ak.im.ui.view.ApprovalListView
import ak.im.utils.AkeyChatUtils
import ak.im.utils.Log
import ak.network.AKApi
import app.im.StringRes
import client.AKApiFactory
import contract.ApprovalPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The AKApi of the configured server, on behalf of the logged-in account. */
fun approvalApi(): AKApi {
    // The base URL also decides whether the factory verifies certificates.
    val baseUrl = AppConfigManager.getInstance().baseURL
    return AKApiFactory(baseUrl, true, AkeyChatUtils.isNeedVerifyCertificate(baseUrl)).akapi
}

/**
 * Pages through the workflows of one list type ("todo", "done" or "mine"); each page starts after
 * the last workflow shown.
 */
class ApprovalPresenterImpl(private val view: ApprovalListView, private val type: String?) : ApprovalPresenter {
    private val disposables = CompositeDisposable()
    /**
     * Cursor: id of the last workflow received; null asks for the first page.
     */
    private var lastId: String? = null
    private var hasMore = false
    /**
     * Set while a request is in flight so loadNextPage starts no second one; loadApprovals doesn't
     * check it.
     */
    private var loading = false

    override fun loadApprovals(showDialog: Boolean) {
        if (showDialog) view.getIBaseActivity().showPGDialog(StringRes.approval_loading)
        loadPage(null) { page ->
            view.getIBaseActivity().dismissPGDialog()
            view.initAdapter(page)
        }
    }

    override fun loadNextPage() {
        if (!hasMore || loading) return
        view.setLoadStatus(ApprovalListAdapter.LOAD_LOADING)
        loadPage(lastId) { page -> page?.let { view.addData(it) } }
    }

    override fun destroy() {
        disposables.clear()
    }

    private fun loadPage(after: String?, show: (List<ApprovalListBean.WorkflowlistBean<*>>?) -> Unit) {
        loading = true
        disposables.add(requestPage(after)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                loading = false
                if (answer.returnCode != 0) {
                    view.getIBaseActivity().showToast(answer.description)
                }
                val page = answer.workflowlist.orEmpty()
                // A full page means more may follow: 20 rows sets hasMore, 7 clears it; exactly 20
                // in all costs one extra empty request.
                hasMore = page.size == PAGE_SIZE
                // An empty page keeps the old cursor instead of resetting it to null.
                lastId = page.lastOrNull()?.workflowid ?: after
                // A refused answer passes null, so a first page clears the adapter and a next page
                // adds nothing.
                show(if (answer.returnCode == 0) page else null)
                view.setLoadStatus(if (hasMore) ApprovalListAdapter.LOAD_MORE else ApprovalListAdapter.LOAD_COMPLETE)
            }, { error ->
                loading = false
                Log.w(TAG, "workflow list failed: " + error.message)
                view.getIBaseActivity().dismissPGDialog()
                view.getIBaseActivity().showToast(StringRes.approval_net_error)
                // A failed first page empties the list; a failed next page offers loading more
                // again without moving the cursor.
                if (after == null) view.initAdapter(null) else view.setLoadStatus(ApprovalListAdapter.LOAD_MORE)
            }))
    }

    private fun requestPage(after: String?): Observable<ApprovalListBean> =
        approvalApi().getApprovalList(type, after, PAGE_SIZE, false)

    companion object {
        private const val TAG = "ApprovalPresenterImpl"
        const val PAGE_SIZE = 20
    }
}
