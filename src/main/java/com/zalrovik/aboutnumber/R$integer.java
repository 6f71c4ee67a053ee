/*
 * Holds int IDs of integer resources, read through Resources.getInteger; each field is a static
 * final literal, so callers get the ID inlined at compile time and nothing here holds state.
 */
package com.zalrovik.aboutnumber;

public final class R$integer {

    /**
     * IS_DEBUGGABLE is a resource ID like the rest, 0x7f0e0001, not a flag: the integer it names
     * has to be fetched from resources before use.
     */
    public static final int IS_DEBUGGABLE = 0x7f0e0001;
    public static final int abc_config_activityDefaultDur = 0x7f0e0002;
    public static final int abc_config_activityShortDur = 0x7f0e0003;
    public static final int anim_duration_long = 0x7f0e0004;
    public static final int anim_duration_medium = 0x7f0e0005;
    public static final int anim_duration_very_long = 0x7f0e0006;
    public static final int app_bar_elevation_anim_duration = 0x7f0e0007;
    public static final int bottom_sheet_slide_duration = 0x7f0e0008;
    public static final int cancel_button_image_alpha = 0x7f0e0009;
    public static final int cast_libraries_material_featurehighlight_pulse_base_alpha = 0x7f0e000a;
    public static final int chips_max_lines = 0x7f0e000b;
    public static final int default_circle_indicator_orientation = 0x7f0e000c;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0e000d;
    public static final int default_title_indicator_line_position = 0x7f0e000e;
    public static final int default_underline_indicator_fade_delay = 0x7f0e000f;
    public static final int default_underline_indicator_fade_length = 0x7f0e0010;
    /**
     * This entry takes index 0 even though it sorts after most names; every other field follows
     * alphabetically from 0x0001 to 0x0016.
     */
    public static final int design_snackbar_text_max_lines = 0x7f0e0000;
    public static final int google_play_services_version = 0x7f0e0011;
    public static final int hs__chat_max_lines = 0x7f0e0012;
    public static final int hs__conversation_detail_lines = 0x7f0e0013;
    public static final int hs__issue_description_min_chars = 0x7f0e0014;
    public static final int hs_animation_duration = 0x7f0e0015;
    public static final int status_bar_notification_info_maxnum = 0x7f0e0016;

}
