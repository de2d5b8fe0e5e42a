package events

/** A short message for the user; the application shows it as a toast. */
class ToastEvent(val text: String?)

object ToastEventFactory {
    @JvmStatic
    fun newToastEvent(text: String?): ToastEvent = ToastEvent(text)
}
