package events;

/**
 * How far a session is read has changed.
 */
public class SessionReadChangedEvent {
    public final String with;

    public SessionReadChangedEvent(String with) {
        this.with = with;
    }
}
