package ak.im.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: the default EventBus, with registration made safe to repeat or undo twice.
 */
public final class EventBus2 {
    private EventBus2() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
