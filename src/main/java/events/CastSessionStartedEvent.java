package events;

/**
 * Posted on the event bus when a Cast session has started.
 */
public class CastSessionStartedEvent {

    public CastSessionStartedEvent() {
    }
}
