/*
 * Loads one workflow from the approval API on an IO thread and fills the screen on the main
 * thread, with a progress dialog up while it loads. The process button opens
 * ApprovalOpinionActivity for a result. When that screen answers RESULT_OK, the same load runs
 * again, so the new state and opinion show. The type extra, together with the workflow's state,
 * decides whether the process button is shown.
 */
package ak.im.ui.activity

import ak.im.module.ApprovalDetailsBean
import ak.im.ui.view.ApprovalListAdapter
import ak.im.utils.Log
import app.im.LayoutIds
import app.im.StringRes
import app.im.ViewIds
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import presenter.approvalApi

/**
 * One workflow (extra "workflowidBundleKey"): its form, state and opinion. A workflow of the "todo"
 * list that is still pending can be processed on the opinion screen.
 */
class ApprovalDetailsActivity : SwipeBackActivity() {
    private lateinit var workflowId: String
    private var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_approval_details)
        // A missing extra leaves an empty id, and that empty id is still sent to the server.
        workflowId = intent.getStringExtra(WORKFLOW_ID_KEY) ?: ""
        type = intent.getStringExtra(ApprovalActivity.EXTRA_APPROVAL_TYPE)
        findViewById<View>(ViewIds.approval_back).setOnClickListener { finish() }
        findViewById<View>(ViewIds.approval_process).setOnClickListener {
            // The request code lets onActivityResult pick out the opinion screen's answer.
            startActivityForResult(Intent(this, ApprovalOpinionActivity::class.java)
                .putExtra(WORKFLOW_ID_KEY, workflowId), REQUEST_OPINION)
        }
        loadDetails()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as backing out of the opinion screen, leaves the shown details as
        // they are.
        if (requestCode == REQUEST_OPINION && resultCode == Activity.RESULT_OK) loadDetails()
    }

    private fun loadDetails() {
        getIBaseActivity().showPGDialog(StringRes.approval_loading)
        approvalApi().getApprovalDetails(workflowId, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindAutoDispose())
            .subscribe({ details ->
                getIBaseActivity().dismissPGDialog()
                // A nonzero returnCode is a refusal from the server; its description is shown
                // instead of the form, and the views keep whatever they held.
                if (details.returnCode == 0) show(details) else getIBaseActivity().showToast(details.description)
            }, { error ->
                Log.w(TAG, "workflow query failed: " + error.message)
                // The dialog is dismissed on both paths, so a failed load does not leave it
                // covering the screen.
                getIBaseActivity().dismissPGDialog()
                getIBaseActivity().showToast(StringRes.approval_net_error)
            })
    }

    private fun show(details: ApprovalDetailsBean) {
        findViewById<TextView>(ViewIds.approval_name).text = details.name
        findViewById<TextView>(ViewIds.approval_creator).text = getString(StringRes.approval_created_by,
            details.creator, ApprovalListAdapter.formatTime(details.createTime))
        findViewById<TextView>(ViewIds.approval_state).setText(ApprovalListAdapter.stateText(details.state))
        val fields = findViewById<LinearLayout>(ViewIds.approval_fields)
        // Cleared first because a reload after processing calls show again, and the fields would
        // otherwise be listed twice.
        fields.removeAllViews()
        for (field in details.fields.orEmpty()) {
            fields.addView(TextView(this).apply { text = getString(StringRes.approval_field, field.label, field.value) })
        }
        val opinion = findViewById<TextView>(ViewIds.approval_opinion)
        opinion.text = getString(StringRes.approval_opinion_shown, details.opinion.orEmpty())
        // A null or empty opinion hides the row instead of showing the label with nothing after
        // it.
        opinion.visibility = if (details.opinion.isNullOrEmpty()) View.GONE else View.VISIBLE
        val pending = details.state == "pending" && type == "todo"
        findViewById<View>(ViewIds.approval_process).visibility = if (pending) View.VISIBLE else View.GONE
    }

    companion object {
        private const val TAG = "ApprovalDetailsActivity"
        const val WORKFLOW_ID_KEY = "workflowidBundleKey"
        private const val REQUEST_OPINION = 1
    }
}
