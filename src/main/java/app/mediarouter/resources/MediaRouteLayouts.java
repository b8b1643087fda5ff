/*
 * Fifteen int constants for media route dialog, list item and control layouts, numbered
 * consecutively from 2131558556 to 2131558570 in alphabetical order of name.
 */
package app.mediarouter.resources;

public abstract class MediaRouteLayouts {
    public static final int mr_cast_dialog;
    public static final int mr_cast_group_item;
    public static final int mr_cast_group_volume_item;
    public static final int mr_cast_header_item;
    /**
     * Declared with its value, this and the two control entries below are compile-time constants
     * that callers inline, so changing them requires recompiling users.
     */
    public static final int mr_cast_media_metadata = 2131558560;
    public static final int mr_cast_route_item;
    public static final int mr_chooser_dialog;
    public static final int mr_chooser_list_item;
    public static final int mr_controller_material_dialog_b;
    public static final int mr_controller_volume_item;
    public static final int mr_picker_dialog;
    public static final int mr_picker_header_item;
    public static final int mr_picker_route_item;
    public static final int mr_playback_control = 2131558569;
    public static final int mr_volume_control = 2131558570;

    static {
        mr_cast_dialog = 2131558556;
        mr_cast_group_item = 2131558557;
        mr_cast_group_volume_item = 2131558558;
        mr_cast_header_item = 2131558559;
        mr_cast_route_item = 2131558561;
        mr_chooser_dialog = 2131558562;
        mr_chooser_list_item = 2131558563;
        mr_controller_material_dialog_b = 2131558564;
        mr_controller_volume_item = 2131558565;
        mr_picker_dialog = 2131558566;
        mr_picker_header_item = 2131558567;
        mr_picker_route_item = 2131558568;
    }
}
