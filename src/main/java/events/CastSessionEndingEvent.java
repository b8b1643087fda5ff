package events;

/**
 * Posted on the event bus when a Cast session is ending, with the time it had left.
 */
public class CastSessionEndingEvent {

    private final long remainingMs;

    public CastSessionEndingEvent(long remainingMs) {
        this.remainingMs = remainingMs;
    }

    public long getRemainingMs() {
        return remainingMs;
    }
}
