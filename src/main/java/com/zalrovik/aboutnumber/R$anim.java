/*
 * Holds one int constant per animation resource, each a compile-time ID that Android resource APIs
 * such as AnimationUtils.loadAnimation resolve to the animation it names. The fields are
 * independent: nothing here changes state and no call order matters, since every value is a static
 * final literal. All 67 IDs share the 0x7f04 prefix, and their low 16 bits run without gaps from
 * 0x0000 to 0x0042 in the alphabetical order of the field names.
 */
package com.zalrovik.aboutnumber;

/**
 * Each field is a static final int set from a literal, so javac copies its value into every class
 * that reads it, and a changed ID only reaches callers that are recompiled along with it.
 */
public final class R$anim {

    /**
     * The first entry takes index 0, giving 0x7f040000; each following name in sorted order adds
     * one.
     */
    public static final int abc_fade_in = 0x7f040000;
    public static final int abc_fade_out = 0x7f040001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f040002;
    public static final int abc_popup_enter = 0x7f040003;
    public static final int abc_popup_exit = 0x7f040004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f040005;
    public static final int abc_slide_in_bottom = 0x7f040006;
    public static final int abc_slide_in_top = 0x7f040007;
    public static final int abc_slide_out_bottom = 0x7f040008;
    public static final int abc_slide_out_top = 0x7f040009;
    public static final int accelerate_cubic = 0x7f04000a;
    public static final int accelerate_quart = 0x7f04000b;
    public static final int accelerate_quint = 0x7f04000c;
    public static final int activity_close_enter = 0x7f04000d;
    public static final int activity_close_exit = 0x7f04000e;
    public static final int activity_open_enter = 0x7f04000f;
    public static final int activity_open_exit = 0x7f040010;
    public static final int circular_reveal_hold = 0x7f040011;
    /**
     * Entries with a library-style prefix are numbered in the same run as the rest, with no gap
     * between 0x7f040011 and 0x7f040015.
     */
    public static final int com_mixpanel_android_fade_in = 0x7f040012;
    public static final int com_mixpanel_android_fade_out = 0x7f040013;
    public static final int com_mixpanel_android_slide_down = 0x7f040014;
    public static final int decelerate_cubic = 0x7f040015;
    public static final int decelerate_quart = 0x7f040016;
    public static final int decelerate_quint = 0x7f040017;
    public static final int design_appbar_state_list_animator = 0x7f040018;
    public static final int design_bottom_sheet_slide_in = 0x7f040019;
    public static final int design_bottom_sheet_slide_out = 0x7f04001a;
    public static final int design_fab_in = 0x7f04001b;
    public static final int design_fab_out = 0x7f04001c;
    public static final int design_snackbar_in = 0x7f04001d;
    public static final int design_snackbar_out = 0x7f04001e;
    public static final int fade_in_fast = 0x7f04001f;
    public static final int fade_in_medium = 0x7f040020;
    public static final int fade_out_fast = 0x7f040021;
    public static final int fade_out_medium = 0x7f040022;
    public static final int fragment_close_enter = 0x7f040023;
    public static final int fragment_close_exit = 0x7f040024;
    public static final int fragment_open_enter = 0x7f040025;
    public static final int fragment_open_exit = 0x7f040026;
    public static final int hold = 0x7f040027;
    public static final int hs__slide_in_from_left = 0x7f040028;
    public static final int hs__slide_in_from_right = 0x7f040029;
    public static final int hs__slide_out_to_left = 0x7f04002a;
    public static final int hs__slide_out_to_right = 0x7f04002b;
    public static final int modal_activity_close_enter = 0x7f04002c;
    public static final int modal_activity_close_exit = 0x7f04002d;
    public static final int modal_activity_open_enter = 0x7f04002e;
    public static final int modal_activity_open_exit = 0x7f04002f;
    /**
     * The field named none is still an ordinary ID, 0x7f040030, not zero, so a check against 0
     * will not treat it as absent.
     */
    public static final int none = 0x7f040030;
    public static final int popup_flyout_hide = 0x7f040031;
    public static final int popup_flyout_show = 0x7f040032;
    public static final int push_up_in = 0x7f040033;
    public static final int push_up_out = 0x7f040034;
    public static final int scale_down = 0x7f040035;
    public static final int scale_up = 0x7f040036;
    public static final int slide_down = 0x7f040037;
    public static final int slide_in_down = 0x7f040038;
    public static final int slide_in_from_left = 0x7f040039;
    public static final int slide_in_from_right = 0x7f04003a;
    public static final int slide_in_up = 0x7f04003b;
    public static final int slide_left_in = 0x7f04003c;
    public static final int slide_out_down = 0x7f04003d;
    public static final int slide_out_to_left = 0x7f04003e;
    public static final int slide_out_to_right = 0x7f04003f;
    public static final int slide_right_out = 0x7f040040;
    public static final int slide_up = 0x7f040041;
    /**
     * Worked example: 0x42 is 66, so stay is the 67th and last entry, counting from index 0.
     */
    public static final int stay = 0x7f040042;

}
