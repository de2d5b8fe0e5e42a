/*
 * Shows the member list of the current conference and lets the user mute every member except the
 * caller. init() takes the SIP call from VoIpManager if there is one, and otherwise the three-way
 * call. It builds the list adapter from that call's members and registers for EventBus events,
 * which onDestroy unregisters. Later AKSipCallEvent and ThreeTeeCallStatusChanged events only
 * redraw the list. The exception is an AKSipCallEvent of type 3 for the call on screen, which
 * closes the activity. With neither call present, the activity finishes at once.
 */
package org.pjsip.pjsua2.app

import app.im.LayoutIds
import app.im.StringRes
import app.im.ViewIds
import ak.im.ui.activity.SwipeBackActivity
import ak.im.utils.EventBus2
import ak.im.utils.Log
import ak.im.utils.ResourceUtils
import ak.im.utils.ResourceUtils2
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import events.ToastEventFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import views.ViewUtils

class SipConferenceManageActivity : SwipeBackActivity() {


    private var mBackTxtBtn: TextView? = null
    private var mRecylerView: RecyclerView? = null
    private var mAdapter: SipConfManageAdapter? = null

    companion object {
        private const val TAG = "SipReferenceManageActivity"
    }

    private fun init() {


        mBackTxtBtn = findViewById<View>(ViewIds.tv_title_back) as TextView

        mBackTxtBtn?.setOnClickListener { finish() }


        //会议成员列表的内容
        mRecylerView = findViewById<View>(ViewIds.conference_member) as RecyclerView
        mRecylerView?.layoutManager = LinearLayoutManager(this)

        // When both calls exist, the SIP call wins here. The AKSipCallEvent handler uses the
        // same priority.
        val call = VoIpManager.getInstance().getmCurrentCall()
        val currentThreeTeeCall = VoIpManager.getInstance().currentThreeTeeCall
        // With no call there is nothing to list, so the activity finishes before any adapter is
        // built or EventBus registration happens.
        if (call == null && currentThreeTeeCall == null) {


            Log.w(TAG, "current call is null")
            finish()
            return
        }


        if (call != null) {
            mBackTxtBtn?.text = ResourceUtils.getString(context, StringRes.audio_conf)
            // Only the SIP branch sets the title and passes the call's own video flag. The
            // three-way branch keeps the layout's title and always passes true.
            mAdapter = SipConfManageAdapter(this, call.callees, call.isVideo)

        } else {
            mAdapter = SipConfManageAdapter(this, currentThreeTeeCall?.list, true)
        }



        // 设置适配器
        mRecylerView?.adapter = mAdapter
        // Registration is reached only when a call was found.
        EventBus.getDefault().register(this)


        //只有Sip通话时才显示全员静音按钮
        if (call != null) {
            ViewUtils.visible(findViewById(ViewIds.tv_mute_all))
            // Walks call.callees and, for each member who is not the caller and is still in the
            // room, clears isOutAudio and pushes that to VoIpManager by name. For example, a
            // caller plus three members with one outside the room gives two updates and the "mute
            // all" toast. With only the caller left, the count stays 0 and the "no members" toast
            // shows.
            findViewById<View>(ViewIds.tv_mute_all).setOnClickListener {
                var mutedCount = 0
                val iterator = call.callees.iterator()

                while (iterator.hasNext()) {

                    val chatUser = iterator.next()
                    if (!chatUser.isCaller && chatUser.isInRoom) {
                        chatUser.isOutAudio = false // 不允许自音频输出
                        // 同步到原生
                        VoIpManager.getInstance().ctrlConferenceMemberAudioOutputSwitch(chatUser.name, chatUser.isOutAudio)
                        mutedCount++

                    }
                }

                EventBus2.sendEvent(ToastEventFactory.newToastEvent(ResourceUtils2.getStrByResId(if (mutedCount > 0) StringRes.mute_all_members else StringRes.no_members_to_be_muted)))


                // The whole list is redrawn because any row may have changed.
                mAdapter!!.notifyDataSetChanged()
            }
        } else {
            // invisible keeps the button's layout space, unlike gone.
            ViewUtils.invisible(findViewById(ViewIds.tv_mute_all))
        }

    }


    @SuppressLint("NotifyDataSetChanged")
    private fun refreshView() {

        // On every resume the conference view is shown and the other view removed. The list is
        // then redrawn in case members changed while paused.
        ViewUtils.visible(findViewById(ViewIds.sip_conf_view))
        ViewUtils.gone(findViewById(ViewIds.conf_gone_view))
        mAdapter?.notifyDataSetChanged()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup is only printed, and the activity stays open with whatever
        // was already built.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            super.onCreate(savedInstanceState)
            setContentView(LayoutIds.activity_video_reference_manage_layout)
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init().
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ThreeTeeCallStatusChanged) {
        // A three-way call status change redraws the rows from whatever the adapter holds.
        mAdapter?.notifyDataSetChanged()
    }


    override fun onResume() {
        super.onResume()
        refreshView()
    }

    /**
     * Here the SIP call's akeyCallId takes precedence over the three-way call's roomId, the
     * same as init().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AKSipCallEvent) {

        // Both calls are read fresh on each event rather than taken from init, so the id compared
        // below reflects the current call.
        val threeTeeCall = VoIpManager.getInstance().currentThreeTeeCall
        val call = VoIpManager.getInstance().getmCurrentCall()

        val callId: String?

        if (call != null) {

            callId = call.akeyCallId

        } else if (threeTeeCall != null) {

            callId = threeTeeCall.roomId

        } else {

            //数据错误
            Log.w(TAG, "illegal state after receive a sip event")
            finish()
            return
        }


        //这个是申请的sip的事件
        Log.i(TAG, "we recv one event,check fk source:" + event.eventSource)

        //呼叫状态

        if (event.type == 3) {
            Log.w(TAG, "receive kicked msg,hangup")

            // A type 3 event for a different call id is ignored. For example, with "A" shown and
            // an event for "B", the activity stays open and nothing is redrawn.
            if (callId == event.callId) {
                finish()
                return
            }


        } else {

            // Every other event type only redraws the list.
            Log.i(TAG, "recv call event:" + event.type + "," + mAdapter)
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }

            return
        }


    }


}
