/*
 * Holds int IDs for array resources, each resolved through Android calls such as
 * Resources.getStringArray or obtainTypedArray; the class keeps no state.
 */
package com.zalrovik.aboutnumber;

public final class R$array {

    /**
     * The 20 IDs run from 0x7f100000 to 0x7f100013 in field order; CountryCodes comes first
     * because uppercase letters sort before lowercase, which gives it index 0.
     */
    public static final int CountryCodes = 0x7f100000;
    public static final int cast_expanded_controller_default_control_buttons = 0x7f100001;
    public static final int cast_mini_controller_default_control_buttons = 0x7f100002;
    public static final int category_array = 0x7f100003;
    public static final int colors = 0x7f100004;
    public static final int due_date_array = 0x7f100005;
    public static final int gplus_colors = 0x7f100006;
    public static final int plugin_developed_by = 0x7f100007;
    public static final int plugin_developer = 0x7f100008;
    public static final int plugin_developer_org = 0x7f100009;
    public static final int plugin_long_description = 0x7f10000a;
    public static final int plugin_name = 0x7f10000b;
    public static final int plugin_photo = 0x7f10000c;
    public static final int plugin_screenshots = 0x7f10000d;
    public static final int plugin_short_description = 0x7f10000e;
    public static final int pocket_background_colors = 0x7f10000f;
    public static final int pocket_bar_colors = 0x7f100010;
    public static final int responsibility_array = 0x7f100011;
    public static final int snooze_time_array = 0x7f100012;
    /**
     * Last entry: 0x13 is 19, the twentieth index.
     */
    public static final int white_group = 0x7f100013;

}
