package org.pjsip.pjsua2.app

/** The three-way call has started or ended. */
class ThreeTeeCallStatusChanged

/** An event the server sent about a SIP call; type 3 removes this device from the call. */
class AKSipCallEvent(val eventSource: String, val type: Int, val callId: String?)
