/*
 * Holds named int constants, one per drawable name, that other code reads by name instead of
 * writing the numbers itself. Most fields are initialized with literals. Those literals are
 * constant expressions, so the compiler copies the values into every class that reads them, and
 * those readers only pick up a changed value when they are recompiled. The two fastscroll fields
 * are the exception: they get their values when the class is initialized, so readers fetch them at
 * run time. The values increase down the list but are not consecutive.
 */
package app.resources.drawable;

/**
 * Every member is a static final int, so callers use the class name and never need an instance.
 * Being final, the class cannot be subclassed to add or shadow constants.
 */
public final class DrawableIds {
	/**
	 * A constant like this may appear as a switch case label or an annotation value. Because its
	 * value is copied into callers, editing 2131230727 here leaves stale copies in any caller
	 * compiled earlier.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
	public static final int abc_action_bar_item_background_material = 2131230728;
	public static final int abc_btn_borderless_material = 2131230729;
	public static final int abc_btn_check_material = 2131230730;
	/**
	 * The sequence skips from 2131230730 to 2131230732 with no field for 2131230731. Code must not
	 * find a neighbouring drawable by adding or subtracting one from an id.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
	public static final int abc_btn_colored_material = 2131230734;
	public static final int abc_btn_default_mtrl_shape = 2131230735;
	public static final int abc_btn_radio_material = 2131230736;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
	/**
	 * The suffixes 00001 and 00012 do not track the values, which are adjacent: 2131230740 and
	 * 2131230741. Parsing a field name gives no way to compute its number.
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
	 * This is the last constant in the first dense run, ending at 2131230812.
	 */
	public static final int abc_vector_test = 2131230812;
	/**
	 * Nine values are skipped here, 2131230813 through 2131230821. A lookup that assumes
	 * contiguous ids would return wrong fields across this jump.
	 */
	public static final int avd_hide_password = 2131230822;
	public static final int avd_show_password = 2131230823;
	/**
	 * The gap from 2131230823 to 2131230913 is wider still. An array indexed by offset from the
	 * first id would need about 90 unused slots at this point alone.
	 */
	public static final int btn_base = 2131230913;
	public static final int design_bottom_navigation_item_background = 2131230983;
	public static final int design_fab_background = 2131230984;
	public static final int design_ic_visibility = 2131230985;
	public static final int design_ic_visibility_off = 2131230986;
	public static final int design_password_eye = 2131230987;
	public static final int design_snackbar_background = 2131230988;
	/**
	 * The two fastscroll values assigned in the static block fall right after this field's
	 * 2131230995. Numerically, the ascending order still holds across the split declaration.
	 */
	public static final int drawer_item_icon_selector = 2131230994;
	public static final int drawer_item_text_selector = 2131230995;

	// Assigned in the static initializer, so these are not compile-time constants.
	public static final int fastscroll_thumb_default;
	/**
	 * Blank finals like these cannot be case labels in a switch. The first read from another class
	 * triggers this class's initialization, and the static block then stores the value before the
	 * read finishes.
	 */
	public static final int fastscroll_thumb_pressed;

	/**
	 * The literal constants resume here at 2131231059, well past the fastscroll values, and
	 * ic2_whatsapp skips 2131231062.
	 */
	public static final int ic2_facebook = 2131231059;
	public static final int ic2_instagram = 2131231060;
	public static final int ic2_twitter = 2131231061;
	public static final int ic2_whatsapp = 2131231063;
	/**
	 * The drawer icons run 2131231111 through 2131231120 with no gaps, but the edit icons that
	 * follow start at 2131231123.
	 */
	public static final int ic_drawer_app_rate = 2131231111;
	public static final int ic_drawer_buy_ultimate = 2131231112;
	public static final int ic_drawer_insert_color = 2131231113;
	public static final int ic_drawer_read_only = 2131231114;
	public static final int ic_drawer_right = 2131231115;
	public static final int ic_drawer_settings = 2131231116;
	public static final int ic_drawer_syntax_highlight = 2131231117;
	public static final int ic_drawer_templates = 2131231118;
	public static final int ic_drawer_textures = 2131231119;
	public static final int ic_drawer_validator = 2131231120;
	public static final int ic_edit_copy = 2131231123;
	public static final int ic_edit_cut = 2131231124;
	public static final int ic_edit_delete_line = 2131231125;
	public static final int ic_edit_duplicate_line = 2131231126;
	public static final int ic_edit_paste = 2131231127;
	public static final int ic_edit_redo = 2131231128;
	public static final int ic_edit_select_all = 2131231129;
	public static final int ic_edit_select_line = 2131231130;
	public static final int ic_edit_selection_line = 2131231131;
	public static final int ic_edit_undo = 2131231132;
	/**
	 * The file-explorer and file icons are contiguous from 2131231134 to 2131231142, one field per
	 * value.
	 */
	public static final int ic_fexplorer_document = 2131231134;
	public static final int ic_fexplorer_fab_document = 2131231135;
	public static final int ic_fexplorer_fab_folder = 2131231136;
	public static final int ic_fexplorer_folder = 2131231137;
	public static final int ic_file_close = 2131231138;
	public static final int ic_file_new = 2131231139;
	public static final int ic_file_open = 2131231140;
	public static final int ic_file_properties = 2131231141;
	public static final int ic_file_save = 2131231142;
	/**
	 * The launcher pair sits at 2131231157 and 2131231158, with 14 unused values before it.
	 */
	public static final int ic_launcher_background = 2131231157;
	public static final int ic_launcher_foreground = 2131231158;
	public static final int ic_menu_edit = 2131231163;
	public static final int ic_menu_file = 2131231164;
	/**
	 * The chip icons run 2131231173 to 2131231175. The next field is 2131231182, so a range check
	 * over "ic_" ids will include values that match no field here.
	 */
	public static final int ic_mtrl_chip_checked_black = 2131231173;
	public static final int ic_mtrl_chip_checked_circle = 2131231174;
	public static final int ic_mtrl_chip_close_circle = 2131231175;
	public static final int ic_notification_default = 2131231182;
	/**
	 * This jump, from 2131231182 to 2131231232, is one of the largest inside the "ic_" block.
	 */
	public static final int ic_search_find = 2131231232;
	public static final int ic_search_goto_line = 2131231233;
	public static final int ic_search_replace = 2131231234;
	public static final int ic_shortcut_file_explorer = 2131231239;
	public static final int ic_shortcut_settings = 2131231240;
	public static final int ic_tab_close = 2131231245;
	public static final int mtrl_tabs_default_indicator = 2131231328;
	public static final int navigation_empty_icon = 2131231335;
	/**
	 * The notification group runs without gaps from 2131231339 to 2131231350.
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
	 * The share backgrounds and icon are contiguous, 2131231435 through 2131231440.
	 */
	public static final int share_bg_fb = 2131231435;
	public static final int share_bg_more = 2131231436;
	public static final int share_bg_twitter = 2131231437;
	public static final int share_bg_whatsapp = 2131231438;
	public static final int share_bg_white = 2131231439;
	public static final int share_icon_more = 2131231440;
	public static final int tooltip_frame_dark = 2131231470;
	/**
	 * At 2131231471, this is the largest value in the class, so every value declared here lies
	 * between 2131230727 and 2131231471.
	 */
	public static final int tooltip_frame_light = 2131231471;

	static {
		// Java requires each blank final to be assigned exactly once here. Removing either line
		// fails compilation, and assigning one twice is also rejected. The value 2131230996 keeps
		// the numeric order, since it is one more than drawer_item_text_selector.
		fastscroll_thumb_default = 2131230996;
		// This value, 2131230997, is one more than fastscroll_thumb_default. The pair stays
		// adjacent just as the literal fields are.
		fastscroll_thumb_pressed = 2131230997;
	}
}
