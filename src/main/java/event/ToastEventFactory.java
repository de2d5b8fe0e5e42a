package event;

/**
 * Makes the event that asks the app to show a toast; the application shows it.
 */
public final class ToastEventFactory {
    private ToastEventFactory() {
    }

    public static ToastEvent newToastEvent(String text) {
        return new ToastEvent(text);
    }

    /** A text to show as a toast. */
    public static final class ToastEvent {
        public final String text;

        ToastEvent(String text) {
            this.text = text;
        }
    }
}
