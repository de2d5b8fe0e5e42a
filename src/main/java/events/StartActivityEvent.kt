package events

/** Asks for a screen (target) to be started with the intent. */
class StartActivityEvent {
    @JvmField
    var intent: android.content.Intent? = null

    @JvmField
    var target: Class<*>? = null
}
