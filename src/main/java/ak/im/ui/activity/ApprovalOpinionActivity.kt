/*
 * Reads the typed opinion and checks it. It then posts a form with the workflow id, the operation
 * and the opinion to the approval API, and handles the answer on the main thread. A network error
 * or a nonzero returnCode keeps the screen open with a toast, so the user can edit and try again.
 */
package ak.im.ui.activity

import ak.im.binding.ApprovalOpinionBinding
import ak.im.utils.EventBus2
import ak.im.utils.Log
import app.im.StringRes
import android.app.Activity
import android.os.Bundle
import android.view.View
import events.WorkflowChangedEvent
import events.WorkflowEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import presenter.approvalApi

/**
 * Agrees to or rejects one workflow (extra "workflowidBundleKey") with an opinion; rejecting needs
 * one. On success the lists drop the workflow, the workspace counts anew and the screen closes with RESULT_OK.
 */
class ApprovalOpinionActivity : SwipeBackActivity() {
    private lateinit var binding: ApprovalOpinionBinding
    private lateinit var workflowId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ApprovalOpinionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        workflowId = intent.getStringExtra(ApprovalDetailsActivity.WORKFLOW_ID_KEY) ?: ""
        binding.mainHeadBack.setOnClickListener { finish() }
        // Only agree and reject are offered on this screen.
        binding.turnOverButton.visibility = View.GONE
        binding.agreeButton.setOnClickListener { process("agree") }
        binding.rejectButton.setOnClickListener { process("reject") }
    }

    private fun process(operate: String) {
        // Trimmed, so an opinion of only spaces counts as empty.
        val opinion = binding.reasonEdit.text?.toString()?.trim().orEmpty()
        // Agreeing may go with an empty opinion; only rejecting is stopped here.
        if (operate == "reject" && opinion.isEmpty()) {
            getIBaseActivity().showToast(StringRes.approval_reject_needs_opinion)
            return
        }
        getIBaseActivity().showPGDialog(StringRes.approval_submitting)
        val form = mapOf("workflowid" to workflowId, "operate" to operate, "opinion" to opinion)
        approvalApi().opeatorProgress(form)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindAutoDispose())
            .subscribe({ answer ->
                getIBaseActivity().dismissPGDialog()
                // Returns from the success lambda alone; no events are sent and no result is set.
                if (answer.returnCode != 0) {
                    getIBaseActivity().showToast(answer.description)
                    return@subscribe
                }
                // Both events go out before setResult and finish; ApprovalDetailsActivity reloads
                // its details on the RESULT_OK that follows.
                EventBus2.sendEvent(WorkflowEvent(workflowId))
                EventBus2.sendEvent(WorkflowChangedEvent())
                setResult(Activity.RESULT_OK)
                finish()
            }, { error ->
                Log.w(TAG, "workflow process failed: " + error.message)
                getIBaseActivity().dismissPGDialog()
                getIBaseActivity().showToast(StringRes.approval_net_error)
            })
    }

    companion object {
        private const val TAG = "ApprovalOpinionActivity"
    }
}
