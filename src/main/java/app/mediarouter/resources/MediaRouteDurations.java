/*
 * Five named int constants for media route timing, kept in an abstract class so they are read
 * statically.
 */
package app.mediarouter.resources;

public abstract class MediaRouteDurations {
    public static final int mr_cast_volume_slider_layout_animation_duration_ms;
    public static final int mr_controller_volume_group_list_animation_duration_ms;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms;
    public static final int mr_update_routes_delay_ms;

    static {
        mr_cast_volume_slider_layout_animation_duration_ms = 2131427378;
        mr_controller_volume_group_list_animation_duration_ms = 2131427379;
        mr_controller_volume_group_list_fade_in_duration_ms = 2131427380;
        mr_controller_volume_group_list_fade_out_duration_ms = 2131427381;
        mr_update_routes_delay_ms = 2131427382;
    }
}
