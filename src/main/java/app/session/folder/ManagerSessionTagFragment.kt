/*
 * Shows the user's session folders in a list that works in one of two ways, picked by the host
 * activity's currentType. On inflation it wires the back, save and create buttons and sets the
 * title. It then fills the activity's folder data on a background thread and builds a TagAdapter
 * over the activity's tagList on the UI thread. When the type is 2 the list gets long-press drag
 * reordering plus delete and edit callbacks; otherwise a check callback copies each item's
 * isBelong flag back into tagList. Save calls changeBelong for type 1 and otherwise sends the
 * adapter's current order to the activity.
 */
package app.session.folder

import app.im.LayoutIds
import app.im.StringRes
import app.im.ViewIds
import ak.im.module.UserFolderItem
import ak.im.sdk.manager.AppConfigManager
import ak.im.ui.activity.UserFolderBaseActivity
import ak.im.utils.AkeyChatUtils
import ak.im.utils.EventBus2
import ak.im.utils.Log
import ak.im.utils.ResourceUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import events.ToastEventFactory
import ak.im.ui.activity.gone
import ak.im.ui.activity.visible
import adapter.TagAdapter
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import config.CaptchaConfig

class ManagerSessionTagFragment : BaseFragment(){

    /**
     * Null until the view stub is inflated; every use goes through a safe call.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Null until setupAdapter runs after the first background load, so save, refresh and the list
     * callbacks must tolerate it being absent.
     */
    var includeAdapter: TagAdapter? = null

    override fun getViewStubLayoutResource(): Int {
        return LayoutIds.manager_session_tag_fragment
    }

    override fun onCreateViewAfterViewStubInflated(v: View?) {
        v?.findViewById<View>(ViewIds.btn_back)?.setOnClickListener(this::onBackClicked)
        // The host must be a UserFolderBaseActivity, or this cast throws.
        val activity = activity as UserFolderBaseActivity
        // Read once here and captured by the save listener and the adapter setup, so a later
        // change to currentType does not affect this view.
        val chatType =  activity.currentType
        v?.findViewById<View>(ViewIds.btn_save)?.setOnClickListener {
            onSaveClicked(chatType,activity,it)
        }
        recyclerView = v?.findViewById(ViewIds.show_list_view)
        v?.findViewById<View>(ViewIds.btn_create)?.setOnClickListener{
            onCreateClicked(activity,it)
        }
        //设置标题
        v?.findViewById<TextView>(ViewIds.text_title)?.text =
            if (chatType == 1) ResourceUtils.getString(context,StringRes.lng_session_folder_check)
            else ResourceUtils.getString(context,StringRes.lng_session_folder_manager)
        // The folder data is filled off the main thread, and the adapter is only built afterwards
        // inside uiThread.
        doAsync {
            initFoldersAsync(activity,chatType,this)
        }
    }

    /**
     * Reloads the activity's data and redraws the existing adapter without creating a new one.
     */
    fun refreshData() {
        val activity = activity as UserFolderBaseActivity
        doAsync {
            loadFoldersAsync(activity,this)
        }
    }

    private fun onBackClicked(v: View?){
        activity?.finish()
    }

    private fun onSaveClicked(chatType:Int,activity: UserFolderBaseActivity,v: View?){
        // In offline-server mode nothing is saved and a dialog is shown instead.
        if (AppConfigManager.getInstance().isOffServerModel){
            AkeyChatUtils.showServerOffDialog(baseActivity)
            return
        }
        if (chatType != 1){
            //设置文件夹顺序
            val map = includeAdapter
            // An order is only sent when the adapter exists and holds at least one item; an empty
            // list saves nothing.
            if (map != null && map.itemCount > 0){
                activity.orderUserFolder(includeAdapter!!.list)
            }
        }
        else {
            activity.changeBelong()
        }
    }

    private fun onCreateClicked(activity: UserFolderBaseActivity,v: View?){
        // One entry of the map is left out of the count, so with 6 entries and a maximum of 5 the
        // toast is shown; otherwise the activity switches to fragment 3.
        val count = AppConfigManager.getInstance().userFolderMap.size-1
        if (count >= CaptchaConfig.session_folder_max_count()){
            EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils.getString(context,StringRes.lng_session_folder_create_invalid_count,
                CaptchaConfig.session_folder_max_count())))
        }
        else activity.changeToCreateFragment(3)
    }

    private fun initFoldersAsync(activity: UserFolderBaseActivity,chatType:Int,context: AnkoAsyncContext<ManagerSessionTagFragment>) {
        activity.initManagerSessionData()
        context.uiThread { setupAdapter(chatType,activity,it) }
    }

    private fun setupAdapter(chatType:Int,activity: UserFolderBaseActivity,it: ManagerSessionTagFragment) {
        //初始化列表adapter
        activity.run {
            // The fragment's own activity is the adapter context; if it is detached (activity
            // null), no adapter is built and the later calls on includeAdapter do nothing.
            this@ManagerSessionTagFragment.activity?.let {
                includeAdapter =
                    TagAdapter(it, tagList, chatType)
                this@ManagerSessionTagFragment.recyclerView?.adapter = includeAdapter
                this@ManagerSessionTagFragment.recyclerView?.layoutManager = LinearLayoutManager(it)
            }
        }
        //没有数据时隐藏列表
        if (includeAdapter?.itemCount == 0) recyclerView?.gone()
        // Type 2 gets reordering, deleting and editing; any other type only gets checking.
        if (chatType == 2){
            setupDragHelper()
            includeAdapter?.setDeleteFunction { deleteFolder(activity, it) }
            includeAdapter?.setToEditeFunction { editFolder(activity, it) }
        }
        else {
            //设置选中监听
            includeAdapter?.setCheckFun {
                updateBelong(activity, it)
            }
        }
    }

    /**
     * The folder ID may be null if the adapter is missing; always returns an empty string.
     */
    private fun deleteFolder(activity: UserFolderBaseActivity,position:Int): String {
        val folderID = includeAdapter?.getItemByPosition(position)?.folderID
        AkeyChatUtils.showDeleteUserFolderDialog(folderID,activity.iBaseActivity,activity)
        return ""
    }

    private fun editFolder(activity: UserFolderBaseActivity,position:Int): String {
        //跳转文件夹编辑
        val folderId = includeAdapter?.getItemByPosition(position)?.folderID
        Log.i(TAG,"position:$position,${includeAdapter?.getItemByPosition(position)?.showName}")
        // The ID is stored on the activity before switching to fragment 4, and a null or empty ID
        // switches nothing.
        if (!folderId.isNullOrEmpty()){
            activity.folderId = folderId!!
            activity.changeToCreateFragment(4)
        }
        return ""
    }

    private fun updateBelong(activity: UserFolderBaseActivity,position:Int): String {
        // Positions outside tagList are ignored, which guards against the adapter and tagList
        // having different sizes.
        if (activity.tagList.size > position && position >= 0){
            val userFolder = activity.tagList[position] as UserFolderItem
            // Assumes the adapter and tagList share positions; the cast throws if the element is
            // not a UserFolderItem.
            userFolder.isBelong = includeAdapter!!.getItemByPosition(position).isBelong
            Log.i(TAG,"userFolderItem:${userFolder.name},${userFolder.folderID},${userFolder.isBelong}")
        }
        return ""
    }

    private fun loadFoldersAsync(activity: UserFolderBaseActivity, context: AnkoAsyncContext<ManagerSessionTagFragment>) {
        activity.initManagerSessionData()
        context.uiThread {
            refreshAdapter(it)
        }
    }

    private fun refreshAdapter(it: ManagerSessionTagFragment) {
        //刷新列表
        if (includeAdapter?.itemCount == 0) recyclerView?.gone()
         else {
            includeAdapter?.notifyDataSetChanged()
            recyclerView?.visible()
        }
    }

    private fun setupDragHelper() {
        // 初始化拖拽功能
        val callback = object : ItemTouchHelper.Callback(){
            private var dragStartPosition = -1  // 记录拖拽起始位置

            // On drop (IDLE) the start position resets and the whole list redraws; on drag start
            // the position is recorded and the row dims to 0.7.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                    dragStartPosition = -1
                    includeAdapter?.apply {
                        notifyDataSetChanged()
                    }
                }
                else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.run {
                        dragStartPosition = adapterPosition
                        // 拖拽开始时的视觉效果
                        itemView.alpha = 0.7f

                    }
                }
            }

            // Runs once the drag or its settle animation ends, restoring full opacity.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // 拖拽结束后恢复视觉效果
                viewHolder.itemView.alpha = 1.0f
            }

            // Only vertical dragging is allowed; a swipe flag of 0 disables swipe gestures.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = 0  // 不支持滑动删除
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            // Called once for each row the held item passes, so dragging from 0 to 3 calls
            // moveItem 0→1, 1→2, 2→3; save later reads includeAdapter.list.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                
                // 记录拖拽起始位置（如果还没有记录的话）
                if (dragStartPosition == -1) {
                    dragStartPosition = fromPosition
                }

                // 实时移动item位置，提供动态拖拽效果
                includeAdapter?.moveItem(fromPosition, toPosition)
                
                // Returning true tells ItemTouchHelper that the move was applied, so it keeps
                // tracking from the new position.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // 不支持滑动删除
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }

    companion object

}
