/*
 * Two int constants for motion curves, set at class load so callers never inline them.
 */
package app.mediarouter.resources;

public abstract class MediaRouteInterpolators {
    public static final int mr_fast_out_slow_in;
    public static final int mr_linear_out_slow_in;

    static {
        mr_fast_out_slow_in = 2131492878;
        mr_linear_out_slow_in = 2131492879;
    }
}
