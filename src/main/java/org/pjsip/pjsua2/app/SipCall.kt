package org.pjsip.pjsua2.app

/** A member of a call as the member list shows it; isOutAudio is whether the member may be heard. */
class ConfMember(val name: String, val isCaller: Boolean, var isInRoom: Boolean, var isOutAudio: Boolean)

/** The current SIP call: its id on the server and its members. */
class SipCall(val akeyCallId: String, val isVideo: Boolean, val callees: MutableList<ConfMember>)

/** The current three-way call: its room and its members. */
class ThreeTeeCall(val roomId: String, val list: MutableList<ConfMember>)
