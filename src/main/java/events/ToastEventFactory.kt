package events

/** A toast to show: its text, or the id of its string. */
class ToastEvent(val text: String?, val textId: Int)

/** Makes the event that asks for a toast. */
object ToastEventFactory {
    @JvmStatic
    fun newToastEvent(text: String?): Any = ToastEvent(text, 0)

    @JvmStatic
    fun newToastEvent(textId: Int): Any = ToastEvent(null, textId)
}
