/*
 * Holds int IDs of boolean resources, read through Resources.getBoolean; unlike the sibling ID
 * classes, the field order here does not follow the numeric order of the values.
 */
package com.zalrovik.aboutnumber;

public final class R$bool {

    public static final int abc_action_bar_embed_tabs = 0x7f0d0002;
    public static final int abc_allow_stacked_button_bar = 0x7f0d0006;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f0d0007;
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f0d0008;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0d0009;
    public static final int bottomsheet_is_tablet = 0x7f0d0004;
    public static final int default_circle_indicator_centered = 0x7f0d000a;
    public static final int default_circle_indicator_snap = 0x7f0d000b;
    public static final int default_line_indicator_centered = 0x7f0d000c;
    public static final int default_title_indicator_selected_bold = 0x7f0d000d;
    public static final int default_underline_indicator_fades = 0x7f0d000e;
    public static final int is_dual_pane = 0x7f0d0003;
    public static final int is_right_to_left = 0x7f0d0001;
    public static final int is_screen_large = 0x7f0d0005;
    /**
     * This is index 0 of the 0x7f0d range even though it is listed last; the values cover 0x0000
     * to 0x000e with no gap or repeat.
     */
    public static final int limit_to_single_line = 0x7f0d0000;

}
