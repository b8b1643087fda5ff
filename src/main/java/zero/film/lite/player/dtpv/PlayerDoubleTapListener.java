package zero.film.lite.player.dtpv;

/**
 * Receives double-tap phases. Every method defaults to a no-op, so adding a phase here leaves
 * existing implementers compiling unchanged.
 */
public interface PlayerDoubleTapListener {

    // Default empty implementation — only override what you need
    default void onDoubleTapStarted(float x, float y) {}

    default void onDoubleTapProgressUp(float x, float y) {}

    default void onDoubleTapProgressDown(float x, float y) {}

    default void onDoubleTapFinished() {}
}
