/*
 * Holds a fixed table of int constants, each named after a drawable and holding an integer
 * identifier, so other code can refer to a number by name. The class has no methods and no
 * instance state, and every field is static and final. All fields but one get their value in the
 * declaration; background_namecard is a blank final set once by the static initializer at the end,
 * which changes how other classes read it. Names run in character-code alphabetical order and
 * values strictly ascend, from 2131230727 to 2131231473.
 */
package com.ss.views;

/**
 * Declared final so no subclass can add or shadow entries; callers read the fields statically, as
 * DrawableIds.btn_base.
 */
public final class DrawableIds {

    /**
     * Each field with a literal initializer is a compile-time constant, so the compiler copies its
     * value into every class that reads it. Changing a number here has no effect on such a class
     * until that class is recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * Values are not contiguous: after 2131230730 the next is 2131230732, so 2131230731 maps to no
     * name here, and a reverse search for that number would find nothing.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * Suffixes such as _00001 and _00012 are part of the names as given and carry no meaning that
     * this code uses.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * The run of abc_ entries ends at 2131230812; the next value, 2131230815, starts the names
     * without that prefix.
     */
    public static final int abc_vector_test = 2131230812;
    public static final int agent_coulson = 2131230815;
    public static final int avd_hide_password = 2131230822;
    public static final int avd_show_password = 2131230823;
    public static final int background_name_card_left_bottom = 2131230833;
    public static final int background_name_card_right_bottom = 2131230834;
    public static final int background_name_card_top = 2131230835;
    /**
     * No initializer is given here, so the static block must assign this field exactly once, and
     * the compiler rejects the class if it is left unassigned or assigned twice. Because its value
     * is not a constant expression, it cannot serve as a switch case label or annotation value.
     * Another class reads it at run time, and that first read triggers this class's
     * initialization.
     */
    public static final int background_namecard;
    /**
     * At 2131230837 this sits one above the 2131230836 that the static block gives
     * background_namecard, so ascending order holds across the three background_name entries.
     */
    public static final int background_namecard_top_layer = 2131230837;
    public static final int banner_unlock_widget = 2131230872;
    public static final int btn_base = 2131230913;
    /**
     * Entries from here through common_google_signin_btn_text_light_normal_background form one
     * common_ family: nineteen names on the consecutive values 2131230946 to 2131230964, one step
     * per name.
     */
    public static final int common_full_open_on_phone = 2131230946;
    public static final int common_google_signin_btn_icon_dark = 2131230947;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230948;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230949;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230950;
    public static final int common_google_signin_btn_icon_disabled = 2131230951;
    public static final int common_google_signin_btn_icon_light = 2131230952;
    public static final int common_google_signin_btn_icon_light_focused = 2131230953;
    public static final int common_google_signin_btn_icon_light_normal = 2131230954;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230955;
    public static final int common_google_signin_btn_text_dark = 2131230956;
    public static final int common_google_signin_btn_text_dark_focused = 2131230957;
    public static final int common_google_signin_btn_text_dark_normal = 2131230958;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230959;
    public static final int common_google_signin_btn_text_disabled = 2131230960;
    public static final int common_google_signin_btn_text_light = 2131230961;
    public static final int common_google_signin_btn_text_light_focused = 2131230962;
    public static final int common_google_signin_btn_text_light_normal = 2131230963;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230964;
    /**
     * demo_config_level_1 is 2131230980 and demo_config_level_3 is 2131230982; no field takes
     * 2131230981.
     */
    public static final int demo_config_level_1 = 2131230980;
    public static final int demo_config_level_3 = 2131230982;
    public static final int design_bottom_navigation_item_background = 2131230983;
    public static final int design_fab_background = 2131230984;
    public static final int design_ic_visibility = 2131230985;
    public static final int design_ic_visibility_off = 2131230986;
    public static final int design_password_eye = 2131230987;
    public static final int design_snackbar_background = 2131230988;
    public static final int googleg_disabled_color_18 = 2131231045;
    public static final int googleg_standard_color_18 = 2131231046;
    /**
     * ic2_twitter is 2131231061 and ic2_whatsapp is 2131231063, so nothing here maps to
     * 2131231062.
     */
    public static final int ic2_facebook = 2131231059;
    public static final int ic2_instagram = 2131231060;
    public static final int ic2_twitter = 2131231061;
    public static final int ic2_whatsapp = 2131231063;
    public static final int ic_mtrl_chip_checked_black = 2131231173;
    public static final int ic_mtrl_chip_checked_circle = 2131231174;
    public static final int ic_mtrl_chip_close_circle = 2131231175;
    public static final int ic_my_location = 2131231176;
    public static final int ic_pipe = 2131231213;
    public static final int ic_search = 2131231231;
    public static final int image_location_display_with_feed = 2131231278;
    public static final int map_radar = 2131231289;
    /**
     * This entry at 2131231328 is followed by four name_card_bg_location entries on 2131231329 to
     * 2131231332, then namecard_location at 2131231334 after a skipped value.
     */
    public static final int mtrl_tabs_default_indicator = 2131231328;
    public static final int name_card_bg_location_bottom = 2131231329;
    public static final int name_card_bg_location_top_left = 2131231330;
    public static final int name_card_bg_location_top_right = 2131231331;
    public static final int name_card_bg_location_top_right_layer = 2131231332;
    public static final int namecard_location = 2131231334;
    public static final int navigation_empty_icon = 2131231335;
    /**
     * The notification entries take twelve consecutive values, 2131231339 through 2131231350, in
     * the same order as their names.
     */
    public static final int notification_action_background = 2131231339;
    public static final int notification_bg = 2131231340;
    public static final int notification_bg_low = 2131231341;
    public static final int notification_bg_low_normal = 2131231342;
    public static final int notification_bg_low_pressed = 2131231343;
    public static final int notification_bg_normal = 2131231344;
    public static final int notification_bg_normal_pressed = 2131231345;
    public static final int notification_icon_background = 2131231346;
    public static final int notification_template_icon_bg = 2131231347;
    public static final int notification_template_icon_low_bg = 2131231348;
    public static final int notification_tile_bg = 2131231349;
    public static final int notify_panel_notification_icon_bg = 2131231350;
    /**
     * The share_ entries fill 2131231435 to 2131231440, six values with no gaps, then the list
     * jumps to 2131231457.
     */
    public static final int share_bg_fb = 2131231435;
    public static final int share_bg_more = 2131231436;
    public static final int share_bg_twitter = 2131231437;
    public static final int share_bg_whatsapp = 2131231438;
    public static final int share_bg_white = 2131231439;
    public static final int share_icon_more = 2131231440;
    public static final int test_image_location = 2131231457;
    public static final int tooltip_frame_dark = 2131231470;
    public static final int tooltip_frame_light = 2131231471;
    /**
     * The last two entries, 2131231472 and 2131231473, are the top of the range. A name added
     * after them in alphabetical order keeps values ascending only if its number is above
     * 2131231473, and nothing in the code checks order or duplicates.
     */
    public static final int verification_edit_bg_focus = 2131231472;
    public static final int verification_edit_bg_normal = 2131231473;

    static {
        // This assignment runs once, when the class is initialized, and is the only write to
        // background_namecard. Moving the value into the declaration would make the field a
        // compile-time constant like the rest, so classes reading it would then copy the number in
        // when they compile.
        background_namecard = 2131230836;
    }
}
