/*
 * Maps drawable names to fixed integer identifiers, so code can name a drawable with a constant
 * instead of a raw number. Every member is a public static final int. There are no methods and no
 * state beyond these values. Most fields get their value in their declaration. Six get theirs in
 * the static block at the end, which runs once when the class is initialized, and reading one of
 * those six triggers that. Across all fields the values are distinct and rise in declaration
 * order, with gaps between groups.
 */
package app.resources;

/**
 * Callers only read these fields; final forbids reassignment after initialization. A field
 * initialized in its declaration with a literal is a compile-time constant, so javac copies its
 * number into every class that reads it. A changed value therefore reaches a caller only after
 * that caller is recompiled against this class.
 */
public final class Drawables {
	/**
	 * From here through abc_vector_test the values run one apart with no gaps, 2131230731 up to
	 * 2131230814, which is 84 fields. A new entry inserted into this run needs a number no other
	 * field in the class uses, or two names would resolve to the same drawable.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230731;
	public static final int abc_action_bar_item_background_material = 2131230732;
	public static final int abc_btn_borderless_material = 2131230733;
	public static final int abc_btn_check_material = 2131230734;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230735;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230736;
	public static final int abc_btn_colored_material = 2131230737;
	public static final int abc_btn_default_mtrl_shape = 2131230738;
	public static final int abc_btn_radio_material = 2131230739;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
	public static final int abc_cab_background_internal_bg = 2131230744;
	public static final int abc_cab_background_top_material = 2131230745;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230746;
	public static final int abc_control_background_material = 2131230747;
	public static final int abc_dialog_material_background = 2131230748;
	public static final int abc_edit_text_material = 2131230749;
	public static final int abc_ic_ab_back_material = 2131230750;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
	public static final int abc_ic_clear_material = 2131230752;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
	public static final int abc_ic_go_search_api_material = 2131230754;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
	public static final int abc_ic_menu_overflow_material = 2131230757;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
	public static final int abc_ic_search_api_material = 2131230761;
	public static final int abc_ic_star_black_16dp = 2131230762;
	public static final int abc_ic_star_black_36dp = 2131230763;
	public static final int abc_ic_star_black_48dp = 2131230764;
	public static final int abc_ic_star_half_black_16dp = 2131230765;
	public static final int abc_ic_star_half_black_36dp = 2131230766;
	public static final int abc_ic_star_half_black_48dp = 2131230767;
	public static final int abc_ic_voice_search_api_material = 2131230768;
	public static final int abc_item_background_holo_dark = 2131230769;
	public static final int abc_item_background_holo_light = 2131230770;
	public static final int abc_list_divider_material = 2131230771;
	public static final int abc_list_divider_mtrl_alpha = 2131230772;
	public static final int abc_list_focused_holo = 2131230773;
	public static final int abc_list_longpressed_holo = 2131230774;
	public static final int abc_list_pressed_holo_dark = 2131230775;
	public static final int abc_list_pressed_holo_light = 2131230776;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
	public static final int abc_list_selector_background_transition_holo_light = 2131230778;
	public static final int abc_list_selector_disabled_holo_dark = 2131230779;
	public static final int abc_list_selector_disabled_holo_light = 2131230780;
	public static final int abc_list_selector_holo_dark = 2131230781;
	public static final int abc_list_selector_holo_light = 2131230782;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
	public static final int abc_popup_background_mtrl_mult = 2131230784;
	public static final int abc_ratingbar_indicator_material = 2131230785;
	public static final int abc_ratingbar_material = 2131230786;
	public static final int abc_ratingbar_small_material = 2131230787;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
	public static final int abc_seekbar_thumb_material = 2131230793;
	public static final int abc_seekbar_tick_mark_material = 2131230794;
	public static final int abc_seekbar_track_material = 2131230795;
	public static final int abc_spinner_mtrl_am_alpha = 2131230796;
	public static final int abc_spinner_textfield_background_material = 2131230797;
	public static final int abc_switch_thumb_material = 2131230798;
	public static final int abc_switch_track_mtrl_alpha = 2131230799;
	public static final int abc_tab_indicator_material = 2131230800;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
	public static final int abc_text_cursor_material = 2131230802;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230803;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230804;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230805;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230806;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230807;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230808;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230809;
	public static final int abc_textfield_default_mtrl_alpha = 2131230810;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230811;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230812;
	public static final int abc_textfield_search_material = 2131230813;
	public static final int abc_vector_test = 2131230814;
	/**
	 * Here the sequence jumps: abc_vector_test is 2131230814 and avd_hide_password is 2131230844,
	 * so no field here holds 2131230815 through 2131230843. The run from here through
	 * belvedere_toolbar_shadow is again contiguous, 2131230844 to 2131230856.
	 */
	public static final int avd_hide_password = 2131230844;
	public static final int avd_show_password = 2131230845;
	public static final int belvedere_fam_icon_add = 2131230846;
	public static final int belvedere_ic_camera = 2131230847;
	public static final int belvedere_ic_camera_black = 2131230848;
	public static final int belvedere_ic_check_bg = 2131230849;
	public static final int belvedere_ic_check_circle = 2131230850;
	public static final int belvedere_ic_close = 2131230851;
	public static final int belvedere_ic_collections = 2131230852;
	public static final int belvedere_ic_file = 2131230853;
	public static final int belvedere_ic_image = 2131230854;
	public static final int belvedere_round_corner_background = 2131230855;
	public static final int belvedere_toolbar_shadow = 2131230856;
	/**
	 * The next jump is larger: belvedere_toolbar_shadow is 2131230856 and this field is
	 * 2131233022. From here on, consecutive groups are separated by gaps of varying size, e.g.
	 * 2131233027 to 2131233124 before the chip icons.
	 */
	public static final int design_bottom_navigation_item_background = 2131233022;
	public static final int design_fab_background = 2131233023;
	public static final int design_ic_visibility = 2131233024;
	public static final int design_ic_visibility_off = 2131233025;
	public static final int design_password_eye = 2131233026;
	public static final int design_snackbar_background = 2131233027;
	public static final int ic_mtrl_chip_checked_black = 2131233124;
	public static final int ic_mtrl_chip_checked_circle = 2131233125;
	public static final int ic_mtrl_chip_close_circle = 2131233126;
	public static final int mtrl_snackbar_background = 2131233357;
	public static final int mtrl_tabs_default_indicator = 2131233358;
	public static final int navigation_empty_icon = 2131233359;
	public static final int notification_action_background = 2131233364;
	public static final int notification_bg = 2131233365;
	public static final int notification_bg_low = 2131233366;
	public static final int notification_bg_low_normal = 2131233367;
	public static final int notification_bg_low_pressed = 2131233368;
	public static final int notification_bg_normal = 2131233369;
	public static final int notification_bg_normal_pressed = 2131233370;
	/**
	 * One number is skipped here: notification_bg_normal_pressed is 2131233370 and this field is
	 * 2131233372, so no field holds 2131233371. Likewise 2131233376 falls between
	 * notification_tile_bg and notify_panel_notification_icon_bg.
	 */
	public static final int notification_icon_background = 2131233372;
	public static final int notification_template_icon_bg = 2131233373;
	public static final int notification_template_icon_low_bg = 2131233374;
	public static final int notification_tile_bg = 2131233375;
	public static final int notify_panel_notification_icon_bg = 2131233377;
	public static final int tooltip_frame_dark = 2131233481;
	public static final int tooltip_frame_light = 2131233482;
	/**
	 * A blank final: it has no initializer, which javac accepts only because the static block
	 * assigns it exactly once. Its value there is 2131233521, one below zs_create_ticket_fab. With
	 * the six static-block values counted, every number from 2131233521 through 2131233558 belongs
	 * to exactly one zs_ field.
	 */
	public static final int zs_contact_leave_message;
	public static final int zs_create_ticket_fab = 2131233522;
	public static final int zs_help_conversations_icon_dark = 2131233523;
	public static final int zs_help_conversations_icon_light = 2131233524;
	/**
	 * Set in the static block to 2131233525. That fills the slot between
	 * zs_help_conversations_icon_light at 2131233524 and zs_help_ic_expand_more_black_24dp at
	 * 2131233526.
	 */
	public static final int zs_help_ic_expand_more;
	public static final int zs_help_ic_expand_more_black_24dp = 2131233526;
	public static final int zs_help_ic_list_dark = 2131233527;
	public static final int zs_help_ic_list_light = 2131233528;
	/**
	 * This and the next two fields get 2131233529, 2131233530 and 2131233531 in the static block.
	 * They close the span between zs_help_ic_list_light at 2131233528 and
	 * zs_request_attachment_actionview_badge at 2131233532.
	 */
	public static final int zs_help_separator;
	public static final int zs_ic_thumb_down;
	public static final int zs_ic_thumb_up;
	public static final int zs_request_attachment_actionview_badge = 2131233532;
	public static final int zs_request_attachment_carousel_button = 2131233533;
	public static final int zs_request_attachments_indicator_counter_background = 2131233534;
	public static final int zs_request_bubble_agent = 2131233535;
	public static final int zs_request_bubble_user = 2131233536;
	public static final int zs_request_carousel_remove_button = 2131233537;
	public static final int zs_request_conversations_disabled_menu_ic_add_attachments = 2131233538;
	public static final int zs_request_conversations_disabled_menu_ic_send = 2131233539;
	public static final int zs_request_dropshadow = 2131233540;
	public static final int zs_request_ic_attach_file = 2131233541;
	public static final int zs_request_ic_delete = 2131233542;
	public static final int zs_request_ic_retry = 2131233543;
	public static final int zs_request_ic_send = 2131233544;
	public static final int zs_request_icon_back = 2131233545;
	public static final int zs_request_input_shadow = 2131233546;
	/**
	 * Set in the static block to 2131233547, between zs_request_input_shadow at 2131233546 and
	 * zs_request_list_empty_icon at 2131233548. Code reading this field causes this class to be
	 * initialized, unlike code reading the inlined constants on either side.
	 */
	public static final int zs_request_list_account_icon;
	public static final int zs_request_list_empty_icon = 2131233548;
	public static final int zs_request_list_gray_circle = 2131233549;
	public static final int zs_request_toolbar_progress_bar = 2131233550;
	public static final int zs_request_toolbar_shadow = 2131233551;
	public static final int zs_toolbar_search_icon = 2131233552;
	public static final int zs_toolbar_search_icon_disabled = 2131233553;
	public static final int zs_toolbar_search_selector = 2131233554;
	public static final int zs_vote_button_disabled_shadow = 2131233555;
	public static final int zs_vote_button_enabled_shadow = 2131233556;
	public static final int zs_vote_button_shadow_selector = 2131233557;
	public static final int zs_zendesk_product_logo = 2131233558;
	/**
	 * The zui_ run starts right after zs_zendesk_product_logo at 2131233558. It continues one
	 * apart with no gaps to zui_shadow_toolbar at 2131233586, which is the largest value in the
	 * class.
	 */
	public static final int zui_avatar_bot_default = 2131233559;
	public static final int zui_avd_typing_indicator = 2131233560;
	public static final int zui_background_agent_cell = 2131233561;
	public static final int zui_background_attachments_indicator_counter = 2131233562;
	public static final int zui_background_cell_download = 2131233563;
	public static final int zui_background_cell_errored = 2131233564;
	public static final int zui_background_cell_file = 2131233565;
	public static final int zui_background_cell_options_content = 2131233566;
	public static final int zui_background_cell_options_footer = 2131233567;
	public static final int zui_background_composer_disabled = 2131233568;
	public static final int zui_background_composer_inactive = 2131233569;
	public static final int zui_background_composer_pressed = 2131233570;
	public static final int zui_background_composer_selected = 2131233571;
	public static final int zui_background_end_user_cell = 2131233572;
	public static final int zui_background_progressbar = 2131233573;
	public static final int zui_background_response_option = 2131233574;
	public static final int zui_background_supplementary_label = 2131233575;
	public static final int zui_background_typing_indicator_dot = 2131233576;
	public static final int zui_composer = 2131233577;
	public static final int zui_ic_article = 2131233578;
	public static final int zui_ic_attach_file = 2131233579;
	public static final int zui_ic_back = 2131233580;
	public static final int zui_ic_insert_drive_file = 2131233581;
	public static final int zui_ic_send = 2131233582;
	public static final int zui_ic_status_fail = 2131233583;
	public static final int zui_ic_status_pending = 2131233584;
	public static final int zui_ic_status_sent = 2131233585;
	public static final int zui_shadow_toolbar = 2131233586;

	// These ids are set at class initialization, so they are not compile-time constants.
	static {
		// Each of the six blank finals is assigned exactly once in this block. Since these fields
		// are not constant expressions, none of them can serve as a switch case label or an
		// annotation element value. Giving one an initializer in its declaration would make it a
		// compile-time constant again, and javac would then reject the assignment here.
		zs_contact_leave_message = 2131233521;
		zs_help_ic_expand_more = 2131233525;
		zs_help_separator = 2131233529;
		zs_ic_thumb_down = 2131233530;
		zs_ic_thumb_up = 2131233531;
		// Last of the six assignments, one for each blank final declared above. Javac's
		// definite-assignment check requires every blank static final to be assigned exactly once
		// by the end of static initialization. Removing a line here, or adding a second assignment
		// to one of these fields, stops the class from compiling.
		zs_request_list_account_icon = 2131233547;
	}
}
