package ak.im.ui.activity

import app.im.LayoutIds
import app.im.ViewIds
import app.session.folder.ApprovalListFragment
import android.os.Bundle

/**
 * Hosts the workflow list of one type (extra "EXTRA_APPROVAL_TYPE": "todo" waits for the user,
 * "done" was processed by the user, "mine" was created by the user; "todo" by default).
 */
class ApprovalActivity : SwipeBackActivity(), IBaseActivityDelegate {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_approval)
        findViewById<android.view.View>(ViewIds.approval_back).setOnClickListener { finish() }
        if (savedInstanceState == null) {
            val type = intent.getStringExtra(EXTRA_APPROVAL_TYPE) ?: "todo"
            supportFragmentManager.beginTransaction()
                .add(ViewIds.approval_container, ApprovalListFragment.newInstance(type))
                .commit()
        }
    }

    companion object {
        const val EXTRA_APPROVAL_TYPE = "EXTRA_APPROVAL_TYPE"
    }
}
