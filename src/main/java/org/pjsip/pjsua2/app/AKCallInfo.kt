/*
 * Holds one call's type, status, caller, callee and length as a record that Gson serializes. The
 * JSON keys come from the KEY_ constants. convertCallInfoToJson turns an instance into JSON with
 * the shared Gson from GsonHolder. The TYPE and STATUS annotations list, for lint only, which
 * string constants the callType and callStatus getters are meant to return.
 */
package org.pjsip.pjsua2.app

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName
import json.GsonHolder

class AKCallInfo {
    companion object {

        const val KEY_CALL_TYPE = "call_type"
        const val KEY_STATUS = "status"
        const val KEY_CALLER = "caller"
        const val KEY_CALLEE = "callee"
        const val KEY_LENGTH = "length"

        /**
         * TYPE accepts only audio_p2p, video_p2p and audio_mcu. VIDEO_MCU and MCU_AUDIO_CREATE are
         * declared below but are not part of it.
         */
        @StringDef(value = [AUDIO_P2P, VIDEO_P2P, AUDIO_MCU])
        @Retention(AnnotationRetention.SOURCE)
        annotation class TYPE


        /**
         * SOURCE retention drops these annotations at compile time, so nothing is checked at
         * runtime. Deserialized JSON can hold any string.
         */
        @StringDef(value = [CALLING, REJECT, TIMEOUT, ACCEPTED, CANCEL])
        @Retention(AnnotationRetention.SOURCE)
        annotation class STATUS


        const val AUDIO_P2P = "audio_p2p"  //语音通话-P2P
        const val VIDEO_P2P = "video_p2p"  //视频通话-P2P
        const val AUDIO_MCU = "audio_mcu"  //语音会议
        const val VIDEO_MCU = "video_mcu"  // video conference

        const val MCU_AUDIO_CREATE = "mcu_audio_create"   //会议邀请
        const val CALLING = "calling" //呼叫中


        /**
         * 呼叫的状态通知
         */
        const val REJECT = "reject"  //挂断/拒绝通话
        const val TIMEOUT = "timeout"//呼叫超时
        const val ACCEPTED = "accepted" //接听通话
        const val CANCEL = "cancel" //呼叫取消


        @JvmStatic
        fun convertCallInfoToJson(info: AKCallInfo): String {
            return GsonHolder.instance.akGson().toJson(info)
        }
    }


    /**
     * The fields are nullable but start as "", so readers have to handle both "" and null.
     */
    @SerializedName(KEY_CALL_TYPE)
    var callType: String? = ""
        @TYPE get

    @SerializedName(KEY_STATUS)
    var callStatus: String? = ""
        @STATUS get

    @SerializedName(KEY_CALLER)
    var caller: String? = ""
        get

    @SerializedName(KEY_CALLEE)
    var callee: String? = ""
        set

    @SerializedName(KEY_LENGTH)
    var length: Long = 0


}
