/*
 * Lets the user pick which sessions and fixed filter entries belong to a folder, starting from the
 * activity's current choice. On view creation, a background task builds the models from the recent
 * sessions, and then the UI thread binds two lists. One is a filterable vertical list of all
 * entries, and the other is a horizontal strip holding only the ticked ones. Both lists share the
 * same model objects, so ticking a row or closing a chip updates both lists. Save hands the ticked
 * list back to the host activity and returns to its create screen.
 */
package app.session.folder

import app.im.R
import ak.im.module.ChatHisBean
import ak.im.module.SessionModelForTag
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.SessionManager
import ak.im.ui.activity.UserFolderBaseActivity
import ak.im.utils.ResourceUtils
import ak.im.utils.ResourceUtils2
import adapter.TagSessionAdapter
import views.ViewUtils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.functions.Function

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ChooseSessionTagFragment : BaseFragment() {
    internal override fun getViewStubLayoutResource(): Int =
        R.layout.choose_session_for_tag_fragment

    var recyclerView: RecyclerView? = null
    var showListView: RecyclerView? = null
    var choseListView: RecyclerView? = null
    /**
     * Three lists of shared model instances: allList holds every entry, bindShowList is the subset
     * matching the filter text and backs showAdapter, and bindChoseList holds the ticked entries
     * and backs choseAdapter.
     */
    var allList = ArrayList<SessionModelForTag>()
    var bindShowList = ArrayList<SessionModelForTag>()
    var bindChoseList = ArrayList<SessionModelForTag>()
    var showAdapter: TagSessionAdapter? = null
    var choseAdapter: TagSessionAdapter? = null

    override fun onCreateViewAfterViewStubInflated(root: View?) {
        // Every later step casts activity to UserFolderBaseActivity, so a detached fragment closes
        // itself instead.
        if (activity == null) {
            closeFragment()
            return
        }
        val type = (activity as UserFolderBaseActivity).currentType
        // Types 5 and 6 make back and save both return with 3; any other type returns with 4.
        val isSave = type == 6 || type == 5
        val titleBar = root?.findViewById<View>(R.id.title_bar)
        val backButton = root?.findViewById<View>(R.id.btn_back)
        val saveButton = root?.findViewById<View>(R.id.btn_save)
        val titleText = root?.findViewById<TextView>(R.id.text_title)
        if (titleBar != null && backButton != null && saveButton != null && titleText != null) {
            updatePadding(titleBar, titleText, backButton, saveButton)
        }
        backButton?.setOnClickListener {
            (activity as UserFolderBaseActivity).changeToCreateFragment(if (isSave) 3 else 4)
        }
        (activity as UserFolderBaseActivity).getIBaseActivity().showPGDialog(ResourceUtils.getString(mContext, R.string.waiting))
        // Loading sessions and building models runs off the main thread while the progress dialog
        // is up. Views are wired only inside uiThread, after the lists are filled.
        doAsync {
            val ssList = SessionManager.getInstance().getRecentSession()
            refreshData(ssList)
            uiThread {
                (activity as UserFolderBaseActivity).getIBaseActivity().dismissPGDialog()
                showListView = root?.findViewById(R.id.show_list_view)
                choseListView = root?.findViewById(R.id.select_list_view)
                var tv: TextView? = null
                if (root != null) {
                    tv = root.findViewById<EditText>(R.id.edit_filter)
                    tv?.addTextChangedListener(FilterTextWatcher())
                }
                showAdapter = TagSessionAdapter(requireActivity(), bindShowList, 2)
                showListView?.adapter = showAdapter
                showListView?.layoutManager = LinearLayoutManager(context)
                // The position indexes bindShowList, the filtered list, so ticking stays correct
                // while a filter is active. The returned empty string only satisfies the
                // callback's String return type.
                showAdapter?.setCheckFunction { position: Int, isChecked: Boolean, _: String ->
                    val sModel = bindShowList[position]
                    sModel.isCheck = isChecked
                    if (isChecked) {
                        bindChoseList.add(sModel)
                    } else {
                        bindChoseList.remove(sModel)
                    }
                    // The chip strip is hidden whenever nothing is ticked and is shown again on
                    // the first tick.
                    if (bindChoseList.isEmpty()) {
                        choseListView?.let {
                            ViewUtils.gone(it)
                        }
                    } else {
                        choseAdapter?.notifyDataSetChanged()
                        choseListView?.let {
                            ViewUtils.visible(it)
                        }
                    }
                    ""
                }
                choseAdapter = TagSessionAdapter(requireActivity(), bindChoseList, 1)
                choseListView?.adapter = choseAdapter
                choseListView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Entries preselected by refreshData already fill bindChoseList here, so the strip
                // starts visible only when something was chosen before.
                if (bindChoseList.isEmpty()) {
                    choseListView?.let {
                        ViewUtils.gone(it)
                    }
                }
                // The size check ignores a close on a position that no longer exists in
                // bindChoseList.
                choseAdapter?.setCloseFunction { position ->
                    if (bindChoseList.size > position) {
                        val sModel = bindChoseList[position]
                        // The chip may be missing from the visible list while a filter is
                        // active. Its model is unticked all the same, and only a shown row is
                        // redrawn.
                        val showPos = bindShowList.indexOf(sModel)
                        if (showPos >= 0 && bindShowList.size > showPos) {
                            val s = bindShowList[showPos]
                            s.isCheck = false
                        }
                        sModel.isCheck = false
                        // Removing the chip comes before the empty check, so closing the last chip
                        // hides the strip rather than animating a removal.
                        bindChoseList.removeAt(position)
                        if (showPos >= 0) showAdapter?.notifyItemChanged(showPos)
                        if (bindChoseList.isEmpty()) {
                            choseListView?.let {
                                ViewUtils.gone(it)
                            }
                        } else {
                            choseAdapter?.notifyItemRemoved(position)
                            choseListView?.let {
                                ViewUtils.visible(it)
                            }
                        }
                    }
                    ""
                }
                // bindChoseList is passed as it stands, in tick order, together with the type read
                // at creation.
                saveButton?.setOnClickListener {
                    (activity as UserFolderBaseActivity).freshData(bindChoseList, type)
                    (activity as UserFolderBaseActivity).changeToCreateFragment(if (isSave) 3 else 4)
                }
                // Types 5 and 7 get the included title; every other type gets the excluded one.
                titleText?.text =
                        if (type == 5 || type == 7) ResourceUtils.getString(context, R.string.lng_session_folder_included)
                        else ResourceUtils.getString(context, R.string.lng_session_folder_excluded)
            }
        }
    }

    /**
     * Runs on the background thread. It fills allList with the fixed entries and then the usable
     * recent sessions, and appends preselected entries to bindChoseList.
     */
    fun refreshData(ssList: List<ChatHisBean>) {
        // Session ids the activity already holds as chosen, kept in a set for constant-time lookup
        // while marking entries.
        val tempList = HashSet<String>()
        tempList.addAll((activity as UserFolderBaseActivity).choseData().map {
            it.sessionId
        })
        allList.clear()
        val folderActivity = activity as UserFolderBaseActivity
        val type = folderActivity.currentType
        // Adds one of the fixed filter entries to the list
        val func = Function<String, String> { v ->
            val sModel = folderActivity.initSessionModelForTag(v)!!
            sModel.isCheck = tempList.contains(sModel.sessionId)
            allList.add(sModel)
            if (sModel.isCheck) {
                bindChoseList.add(sModel)
            }
            ""
        }
        // Types 5 and 7 get the single, group and, when bots are supported, bot entries. Other
        // types get the no-push and read entries. Either branch adds at least two entries, so
        // allList[0] below always exists.
        if (type == 5 || type == 7) {
            func.apply("FolderFilterTypeSingleChat")
            func.apply("FolderFilterTypeGroupChat")
            if (AppConfigManager.isSupportBot()) {
                func.apply("FolderFilterTypeBotChat")
            }
        } else {
            func.apply("FolderFilterTypeNoPush")
            func.apply("FolderFilterTypeReaded")
        }
        // Only two entries ever receive a showTitle value: the first fixed entry gets 1, and the
        // first accepted session gets 2.
        var isFirst = true
        allList[0].showTitle = 1
        for (key in ssList) {
            // Sessions are skipped when with is null or empty, when no session is found for it,
            // when the chat type is "feedback", or when with equals the customerservice id.
            key.with?.let {
                if (it.isNotEmpty()) {
                    SessionManager.getInstance().getAKSession(it)?.let {
                        val sModel = if (it.chatType != "feedback" && !ResourceUtils2.getJidByName("customerservice").equals(key.with)) {
                            var json = it.sessionId!!
                            folderActivity.initSessionModelForTag(json)?.apply {
                                isCheck = tempList.contains(it.sessionId)
                                if (isFirst) {
                                    showTitle = 2
                                    isFirst = false
                                }
                            }
                        } else {
                            null
                        }
                        if (sModel != null) {
                            allList.add(sModel)
                            if (sModel.isCheck) {
                                bindChoseList.add(sModel)
                            }
                        }
                    }
                }
            }
        }
        // The visible list starts as the whole of allList, in the same order.
        bindShowList.addAll(allList)
    }

    inner class FilterTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            var list = ArrayList<SessionModelForTag>()
            for (item in allList) {
                // The match is a case-sensitive substring test on the name; an empty filter
                // restores every entry. Ticks survive filtering because the same models are
                // re-added.
                if (item.name.contains(s.toString()) || s.toString().isEmpty()) {
                    list.add(item)
                }
            }
            bindShowList.clear()
            bindShowList.addAll(list)
            showAdapter?.notifyDataSetChanged()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    // Pads the title on both sides so it stays centered and clear of the side buttons
    private fun updatePadding(titleBar: View, titleText: TextView, backButton: View, saveButton: View) {
        // For each button, it takes how far the button reaches in from the edge on whichever side
        // of center it sits, and this also covers either button placed on either side. Example: a
        // width of 1080 gives a center of 540. A back button at 0–144 gives 144, and a save button
        // at 900–1080 gives 1080−900=180. The largest is 180, plus 8dp at density 3 (24), so both
        // sides are padded 204.
        val update = Runnable {
            val dp8 = (8 * titleBar.resources.displayMetrics.density).toInt()
            val centerX = titleBar.width / 2
            val leftBtnRight = backButton.right.takeIf { backButton.left < centerX } ?: 0
            val rightBtnLeft = (titleBar.width - saveButton.left).takeIf { saveButton.right > centerX } ?: 0
            val leftRight = saveButton.right.takeIf { saveButton.left < centerX } ?: 0
            val rightLeft = (titleBar.width - backButton.left).takeIf { backButton.right > centerX } ?: 0
            val maxSide = maxOf(leftBtnRight, rightBtnLeft, leftRight, rightLeft)
            val pad = maxSide + dp8
            titleText.setPadding(pad, titleText.paddingTop, pad, titleText.paddingBottom)
        }
        // Before layout, the widths and edges are zero. The listener waits for the next layout and
        // removes itself first, so the padding is applied once.
        if (ViewCompat.isLaidOut(titleBar) && !titleBar.isLayoutRequested) update.run()
        else titleBar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int,
                                        ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                update.run()
            }
        })
    }

    companion object

}
