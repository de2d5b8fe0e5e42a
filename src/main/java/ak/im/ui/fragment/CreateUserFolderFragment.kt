/*
 * Builds the screen for creating or editing a chat folder, with a UserFolderBaseActivity host that
 * holds all folder state: the current input, the include and exclude lists and the folder item.
 * Once the view stub inflates, the host's folder data loads on the IO dispatcher. Views are then
 * bound on the main thread, but only if the fragment is still added. Buttons hand work to the
 * host: the add and exclude buttons open chooser fragments, and submit validates before calling
 * the host's create or edit. The name field writes back to the host on each change, and refreshUI
 * and refreshTipsUi read the host's lists to show, size and label the two lists.
 */
package ak.im.ui.fragment

import app.im.LayoutIds
import app.im.StringRes
import app.im.ViewIds
import ak.im.module.UserFolderItem
import ak.im.sdk.manager.AppConfigManager
import ak.im.ui.activity.UserFolderBaseActivity
import ak.im.utils.AkeyChatUtils
import ak.im.utils.EventBus2
import ak.im.utils.ResourceUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.TagSessionAdapter
import app.session.folder.BaseFragment
import config.CaptchaConfig
import app.drawable.DisplayUtil
import events.ToastEventFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import views.ViewUtils.gone
import views.ViewUtils.visible

class CreateUserFolderFragment : BaseFragment() {
    /**
     * These view and adapter fields are assigned only in bindViews, after the async load. Before
     * that, every method that touches them does nothing through safe calls.
     */
    var editText: EditText? = null
    var tipsInclude: TextView? = null
    var tipsExclude: TextView? = null
    var recyclerView: RecyclerView? = null
    var excludeListView: RecyclerView? = null
    var includeListView: RecyclerView? = null
    var folderItem: UserFolderItem? = null

    var includeAdapter: TagSessionAdapter? = null
    var excludeAdapter: TagSessionAdapter? = null

    override fun getViewStubLayoutResource(): Int = LayoutIds.create_user_folder_fragment

    /**
     * Loading runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
     * withContext returns to the main dispatcher before any view is bound.
     */
    override fun onCreateViewAfterViewStubInflated(inflatedView: View?) {
        if (inflatedView == null) return
        lifecycleScope.launch {
            // If the activity is missing or is not a UserFolderBaseActivity, nothing is loaded or
            // bound.
            val activity = resolveHost(getActivity()) ?: return@launch
            withContext(Dispatchers.IO) {
                activity.initFolderData()
            }
            // The fragment may have been detached while the folder data was loading
            val host = hostForBind(isAdded, getActivity()) ?: return@launch
            bindViews(inflatedView, host)
        }
    }

    private fun bindViews(inflatedView: View, activity: UserFolderBaseActivity) {
        // Type 3 is the create flow, anything else edits an existing folder
        val isCreate = activity.getCurrentType() == 3

        inflatedView.findViewById<View?>(ViewIds.btn_back)?.setOnClickListener {
            this.activity?.finish()
        }

        // Chooser fragment codes: 5/7 pick included chats, 6/8 pick excluded chats (create/edit)
        inflatedView.findViewById<View?>(ViewIds.btn_add_chat)?.setOnClickListener {
            val host = this.activity as? UserFolderBaseActivity ?: return@setOnClickListener
            host.changeChoseFragment(
                if (host.getCurrentType() == 3)
                    5 else 7
            )
        }

        inflatedView.findViewById<View?>(ViewIds.btn_exclude_chat)?.setOnClickListener {
            val host = this.activity as? UserFolderBaseActivity ?: return@setOnClickListener
            host.changeChoseFragment(
                if (host.getCurrentType() == 3)
                    6 else 8
            )
        }

        inflatedView.findViewById<TextView?>(ViewIds.btn_submit)?.apply {
            text = ResourceUtils.getString(
                context,
                if (isCreate) StringRes.lng_session_folder_create_confirm
                else StringRes.lng_session_folder_edit_confirm
            )
            setOnClickListener {
                val host = this@CreateUserFolderFragment.activity as? UserFolderBaseActivity
                    ?: return@setOnClickListener
                // The server-off check comes before validation, so in that mode only the dialog
                // appears, with no name or list toast.
                if (AppConfigManager.getInstance().isOffServerModel) {
                    AkeyChatUtils.showServerOffDialog(context)
                    return@setOnClickListener
                }
                // The host's create or edit runs only when the name is non-empty and the include
                // list has entries.
                if (checkDate()) {
                    if (isCreate) host.createUserFolder() else host.editeUserFolder()
                }
            }
        }

        editText = inflatedView.findViewById(ViewIds.text_input)
        // The field is filled from the host's stored input before the watcher is attached, so this
        // setText does not reach the watcher.
        editText?.setText(activity.getCurrentInput())
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val host = this@CreateUserFolderFragment.activity as? UserFolderBaseActivity ?: return
                val str = s.toString()
                val length = str.length
                // Over-long text is cut to the limit and the cursor is moved to the end. The
                // setText calls afterTextChanged again with the shorter string, which passes this
                // check and is stored. For example, with a limit of 12, pasting 15 characters
                // leaves 12, and the second call saves those 12 to the host.
                if (length > CaptchaConfig.session_folder_max_namelength()) {
                    editText?.setText(
                        str.substring(
                            0,
                            CaptchaConfig.session_folder_max_namelength()
                        )
                    )
                    editText?.setSelection(CaptchaConfig.session_folder_max_namelength())
                    return
                }
                // The input is copied to the host both as the current input and as the folder
                // item's name, when the host has an item.
                host.setCurrentInput(str)
                host.getUserFolderItem()?.name = str
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        inflatedView.findViewById<TextView?>(ViewIds.text_title)?.text = ResourceUtils.getString(
            context,
            if (isCreate) StringRes.lng_session_folder_create
            else StringRes.lng_session_folder_edit
        )

        includeListView = inflatedView.findViewById(ViewIds.include_list_view)
        excludeListView = inflatedView.findViewById(ViewIds.exclude_list_view)

        // Each list gets its own adapter over the matching host list and its own vertical
        // LinearLayoutManager.
        includeAdapter = TagSessionAdapter(activity, activity.getIncludeList(), 0)
        includeListView?.adapter = includeAdapter
        includeListView?.layoutManager = LinearLayoutManager(activity)

        excludeAdapter = TagSessionAdapter(activity, activity.getExcludeList(), 0)
        excludeListView?.adapter = excludeAdapter
        excludeListView?.layoutManager = LinearLayoutManager(activity)

        editText = inflatedView.findViewById(ViewIds.text_input)

        // refreshUI runs once both list views are found. The tip views are looked up after it and
        // are then filled by refreshTipsUi.
        refreshUI()

        tipsInclude = inflatedView.findViewById(ViewIds.txt_tips_include)
        tipsExclude = inflatedView.findViewById(ViewIds.txt_tips_exclude)
        refreshTipsUi()
    }

    /**
     * Checks the name first and the include list second, sending a toast through EventBus2 only
     * for the first failure. It returns false without a toast when the host is not a
     * UserFolderBaseActivity. An empty exclude list is accepted.
     */
    fun checkDate(): Boolean {
        val activity = activity as? UserFolderBaseActivity ?: return false
        return when {
            editText?.text == null || editText!!.text.isEmpty() -> {
                EventBus2.sendEvent(
                    ToastEventFactory.newToastEvent(
                        ResourceUtils.getString(
                            hostContext,
                            StringRes.lng_session_folder_create_invalid_name
                        )
                    )
                )
                false
            }
            activity.getIncludeList().isNullOrEmpty() -> {
                EventBus2.sendEvent(
                    ToastEventFactory.newToastEvent(
                        ResourceUtils.getString(
                            hostContext,
                            StringRes.lng_session_folder_create_invalid_include
                        )
                    )
                )
                false
            }
            else -> true
        }
    }

    /**
     * Each hint depends only on whether its own list is empty: an empty list shows the add-only
     * text, otherwise the add-or-remove text.
     */
    fun refreshTipsUi() {
        val activity = getActivity() as? UserFolderBaseActivity ?: return
        tipsInclude?.text = if (activity.getIncludeList().isEmpty())
            ResourceUtils.getString(hostContext, StringRes.lng_session_folder_addto_included)
        else
            ResourceUtils.getString(hostContext, StringRes.lng_session_folder_addto_deletefrom_included)

        tipsExclude?.text = if (activity.getExcludeList().isEmpty())
            ResourceUtils.getString(hostContext, StringRes.lng_session_folder_addto_excluded)
        else
            ResourceUtils.getString(hostContext, StringRes.lng_session_folder_addto_deletefrom_excluded)
    }

    /**
     * Hides an empty list and shows a non-empty one with a 133dp cap. The cap is applied in a post
     * callback so the check sees the height measured after layout. A list taller than the cap gets
     * a fixed height equal to it, while a shorter one keeps its layout params. For example, on a
     * 3x density screen the cap is about 399px, so a list measured at 600px is set to about 399px.
     */
    fun refreshUI() {
        val activity = getActivity() as? UserFolderBaseActivity ?: return
        val dipToPx = DisplayUtil.dipToPx(context, 133f)
        if (activity.getIncludeList().isEmpty()) {
            includeListView?.let { gone(it) }
        } else {
            includeListView?.let { visible(it) }
            includeListView?.post {
                // The field is read again when the callback runs, and the callback stops if it is
                // null.
                val target = includeListView ?: return@post
                if (target.measuredHeight > dipToPx) {
                    target.layoutParams.height = dipToPx
                    target.requestLayout()
                }
            }
        }

        if (activity.getExcludeList().isEmpty()) {
            excludeListView?.let { gone(it) }
        } else {
            excludeListView?.let { visible(it) }
            excludeListView?.post {
                val target = excludeListView ?: return@post
                if (target.measuredHeight > dipToPx) {
                    target.layoutParams.height = dipToPx
                    target.requestLayout()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        internal fun hostForBind(isAdded: Boolean, activity: FragmentActivity?): UserFolderBaseActivity? {
            if (!isAdded) return null
            return resolveHost(activity)
        }

        @JvmStatic
        internal fun resolveHost(activity: FragmentActivity?): UserFolderBaseActivity? =
            activity as? UserFolderBaseActivity
    }
}
