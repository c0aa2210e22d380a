/*
 * Declares a fixed table of public int constants, one number per name, so other code can refer to
 * these numbers by name instead of writing them out. No value is computed or changed at run time.
 * Most fields get a literal in their own declaration, and the rest are blank finals that the
 * static block at the end assigns once. Reading down the file, every value is higher than the one
 * before it: it mostly rises by one per field, with skipped numbers between some groups. Both ways
 * of setting a field give a reader the same number, but the Java compiler treats them differently,
 * as the field comments below explain.
 */
package app.resources;

/**
 * Final, so no subclass can add fields or hide any of these names. Every member is static, so the
 * table is read through the class name and never through an instance.
 */
public final class DimenIds {
  /**
   * A field with a literal initializer, like this one, is a constant variable. javac copies its
   * number into every class that reads it, so a change here reaches callers only after they are
   * recompiled. Such names can also appear in switch case labels and annotation values. The first
   * run goes from 2131165191 here to 2131165265 at abc_text_size_title_material_toolbar: 75 fields
   * holding 75 consecutive values.
   */
  public static final int abc_action_bar_content_inset_material = 2131165191;
  public static final int abc_action_bar_content_inset_with_nav = 2131165192;
  public static final int abc_action_bar_default_height_material = 2131165193;
  public static final int abc_action_bar_default_padding_end_material = 2131165194;
  public static final int abc_action_bar_default_padding_start_material = 2131165195;
  public static final int abc_action_bar_elevation_material = 2131165196;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165197;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165198;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165199;
  public static final int abc_action_bar_stacked_max_height = 2131165200;
  public static final int abc_action_bar_stacked_tab_max_width = 2131165201;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165202;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165203;
  public static final int abc_action_button_min_height_material = 2131165204;
  public static final int abc_action_button_min_width_material = 2131165205;
  public static final int abc_action_button_min_width_overflow_material = 2131165206;
  public static final int abc_alert_dialog_button_bar_height = 2131165207;
  public static final int abc_alert_dialog_button_dimen = 2131165208;
  public static final int abc_button_inset_horizontal_material = 2131165209;
  public static final int abc_button_inset_vertical_material = 2131165210;
  public static final int abc_button_padding_horizontal_material = 2131165211;
  public static final int abc_button_padding_vertical_material = 2131165212;
  public static final int abc_cascading_menus_min_smallest_width = 2131165213;
  /**
   * The mixed-case name is a legal identifier and is kept exactly as written. Callers refer to it
   * by this spelling, so renaming it would break every reference.
   */
  public static final int abc_config_prefDialogWidth = 2131165214;
  public static final int abc_control_corner_material = 2131165215;
  public static final int abc_control_inset_material = 2131165216;
  public static final int abc_control_padding_material = 2131165217;
  public static final int abc_dialog_corner_radius_material = 2131165218;
  public static final int abc_dialog_fixed_height_major = 2131165219;
  public static final int abc_dialog_fixed_height_minor = 2131165220;
  public static final int abc_dialog_fixed_width_major = 2131165221;
  public static final int abc_dialog_fixed_width_minor = 2131165222;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165223;
  public static final int abc_dialog_list_padding_top_no_title = 2131165224;
  public static final int abc_dialog_min_width_major = 2131165225;
  public static final int abc_dialog_min_width_minor = 2131165226;
  public static final int abc_dialog_padding_material = 2131165227;
  public static final int abc_dialog_padding_top_material = 2131165228;
  public static final int abc_dialog_title_divider_material = 2131165229;
  public static final int abc_disabled_alpha_material_dark = 2131165230;
  public static final int abc_disabled_alpha_material_light = 2131165231;
  public static final int abc_dropdownitem_icon_width = 2131165232;
  public static final int abc_dropdownitem_text_padding_left = 2131165233;
  public static final int abc_dropdownitem_text_padding_right = 2131165234;
  public static final int abc_edit_text_inset_bottom_material = 2131165235;
  public static final int abc_edit_text_inset_horizontal_material = 2131165236;
  public static final int abc_edit_text_inset_top_material = 2131165237;
  public static final int abc_floating_window_z = 2131165238;
  public static final int abc_list_item_padding_horizontal_material = 2131165239;
  public static final int abc_panel_menu_list_width = 2131165240;
  public static final int abc_progress_bar_height_material = 2131165241;
  public static final int abc_search_view_preferred_height = 2131165242;
  public static final int abc_search_view_preferred_width = 2131165243;
  public static final int abc_seekbar_track_background_height_material = 2131165244;
  public static final int abc_seekbar_track_progress_height_material = 2131165245;
  public static final int abc_select_dialog_padding_start_material = 2131165246;
  public static final int abc_switch_padding = 2131165247;
  public static final int abc_text_size_body_1_material = 2131165248;
  public static final int abc_text_size_body_2_material = 2131165249;
  public static final int abc_text_size_button_material = 2131165250;
  public static final int abc_text_size_caption_material = 2131165251;
  public static final int abc_text_size_display_1_material = 2131165252;
  public static final int abc_text_size_display_2_material = 2131165253;
  public static final int abc_text_size_display_3_material = 2131165254;
  public static final int abc_text_size_display_4_material = 2131165255;
  public static final int abc_text_size_headline_material = 2131165256;
  public static final int abc_text_size_large_material = 2131165257;
  public static final int abc_text_size_medium_material = 2131165258;
  public static final int abc_text_size_menu_header_material = 2131165259;
  public static final int abc_text_size_menu_material = 2131165260;
  public static final int abc_text_size_small_material = 2131165261;
  public static final int abc_text_size_subhead_material = 2131165262;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165263;
  public static final int abc_text_size_title_material = 2131165264;
  public static final int abc_text_size_title_material_toolbar = 2131165265;
  /**
   * After 2131165265 the next declared value is 2131165269, so no field in this class holds
   * 2131165266 through 2131165268. The belvedere_ fields then take 2131165269 to 2131165275 with
   * no skips: seven fields for seven values.
   */
  public static final int belvedere_bottom_sheet_elevation = 2131165269;
  public static final int belvedere_bottom_sheet_height = 2131165270;
  public static final int belvedere_dummy_edit_text_size = 2131165271;
  public static final int belvedere_fam_item_margin = 2131165272;
  public static final int belvedere_image_stream_image_height = 2131165273;
  public static final int belvedere_image_stream_image_padding = 2131165274;
  public static final int belvedere_image_stream_item_radius = 2131165275;
  /**
   * The sequence jumps again, from 2131165275 to 2131165280. The three cardview_ fields hold
   * 2131165280, 2131165281 and 2131165282.
   */
  public static final int cardview_compat_inset_shadow = 2131165280;
  public static final int cardview_default_elevation = 2131165281;
  public static final int cardview_default_radius = 2131165282;
  /**
   * From 2131165282 the values skip to 2131165300, leaving 2131165283 through 2131165299 unused
   * here. The seven compat_ fields then take 2131165300 through 2131165306 in order.
   */
  public static final int compat_button_inset_horizontal_material = 2131165300;
  public static final int compat_button_inset_vertical_material = 2131165301;
  public static final int compat_button_padding_horizontal_material = 2131165302;
  public static final int compat_button_padding_vertical_material = 2131165303;
  public static final int compat_control_corner_material = 2131165304;
  public static final int compat_notification_large_icon_max_height = 2131165305;
  public static final int compat_notification_large_icon_max_width = 2131165306;
  /**
   * Values 2131165307 through 2131165321 are skipped. The design_ fields then run without a break
   * from 2131165322 to 2131165365, which is 44 fields for 44 values.
   */
  public static final int design_appbar_elevation = 2131165322;
  public static final int design_bottom_navigation_active_item_max_width = 2131165323;
  public static final int design_bottom_navigation_active_item_min_width = 2131165324;
  public static final int design_bottom_navigation_active_text_size = 2131165325;
  public static final int design_bottom_navigation_elevation = 2131165326;
  public static final int design_bottom_navigation_height = 2131165327;
  public static final int design_bottom_navigation_icon_size = 2131165328;
  public static final int design_bottom_navigation_item_max_width = 2131165329;
  public static final int design_bottom_navigation_item_min_width = 2131165330;
  public static final int design_bottom_navigation_margin = 2131165331;
  public static final int design_bottom_navigation_shadow_height = 2131165332;
  public static final int design_bottom_navigation_text_size = 2131165333;
  public static final int design_bottom_sheet_modal_elevation = 2131165334;
  public static final int design_bottom_sheet_peek_height_min = 2131165335;
  public static final int design_fab_border_width = 2131165336;
  public static final int design_fab_elevation = 2131165337;
  public static final int design_fab_image_size = 2131165338;
  public static final int design_fab_size_mini = 2131165339;
  public static final int design_fab_size_normal = 2131165340;
  public static final int design_fab_translation_z_hovered_focused = 2131165341;
  public static final int design_fab_translation_z_pressed = 2131165342;
  public static final int design_navigation_elevation = 2131165343;
  public static final int design_navigation_icon_padding = 2131165344;
  public static final int design_navigation_icon_size = 2131165345;
  public static final int design_navigation_item_horizontal_padding = 2131165346;
  public static final int design_navigation_item_icon_padding = 2131165347;
  public static final int design_navigation_max_width = 2131165348;
  public static final int design_navigation_padding_bottom = 2131165349;
  public static final int design_navigation_separator_vertical_padding = 2131165350;
  public static final int design_snackbar_action_inline_max_width = 2131165351;
  public static final int design_snackbar_background_corner_radius = 2131165352;
  public static final int design_snackbar_elevation = 2131165353;
  public static final int design_snackbar_extra_spacing_horizontal = 2131165354;
  public static final int design_snackbar_max_width = 2131165355;
  public static final int design_snackbar_min_width = 2131165356;
  public static final int design_snackbar_padding_horizontal = 2131165357;
  public static final int design_snackbar_padding_vertical = 2131165358;
  public static final int design_snackbar_padding_vertical_2lines = 2131165359;
  public static final int design_snackbar_text_size = 2131165360;
  public static final int design_tab_max_width = 2131165361;
  public static final int design_tab_scrollable_min_width = 2131165362;
  public static final int design_tab_text_size = 2131165363;
  public static final int design_tab_text_size_2line = 2131165364;
  public static final int design_textinput_caption_translate_y = 2131165365;
  /**
   * The two disabled_alpha fields carry straight on from the design_ run at 2131165366 and
   * 2131165367, with no skipped number between the two groups.
   */
  public static final int disabled_alpha_material_dark = 2131165366;
  public static final int disabled_alpha_material_light = 2131165367;
  /**
   * Here the values jump from 2131165367 to 2131165376. The three fastscroll_ fields take
   * 2131165376 to 2131165378.
   */
  public static final int fastscroll_default_thickness = 2131165376;
  public static final int fastscroll_margin = 2131165377;
  public static final int fastscroll_minimum_range = 2131165378;
  /**
   * The highlight_ fields take 2131165392 to 2131165394, and 2131165395 is then skipped before
   * hint_alpha_material_dark at 2131165396.
   */
  public static final int highlight_alpha_material_colored = 2131165392;
  public static final int highlight_alpha_material_dark = 2131165393;
  public static final int highlight_alpha_material_light = 2131165394;
  /**
   * The four hint_ fields hold 2131165396 through 2131165399 consecutively.
   */
  public static final int hint_alpha_material_dark = 2131165396;
  public static final int hint_alpha_material_light = 2131165397;
  public static final int hint_pressed_alpha_material_dark = 2131165398;
  public static final int hint_pressed_alpha_material_light = 2131165399;
  /**
   * The largest skip in the first half of the table: from 2131165399 straight to 2131165450. The
   * three item_touch_helper_ fields then hold 2131165450 to 2131165452.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165450;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165451;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165452;
  /**
   * The mtrl_ fields run from 2131165457 here to 2131165504 at mtrl_toolbar_default_height, 48
   * fields for 48 values. The camel-case part of this name stays exactly as declared, because
   * callers refer to that spelling.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165457;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165458;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165459;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165460;
  public static final int mtrl_bottomappbar_height = 2131165461;
  public static final int mtrl_btn_corner_radius = 2131165462;
  public static final int mtrl_btn_dialog_btn_min_width = 2131165463;
  public static final int mtrl_btn_disabled_elevation = 2131165464;
  public static final int mtrl_btn_disabled_z = 2131165465;
  public static final int mtrl_btn_elevation = 2131165466;
  public static final int mtrl_btn_focused_z = 2131165467;
  public static final int mtrl_btn_hovered_z = 2131165468;
  public static final int mtrl_btn_icon_btn_padding_left = 2131165469;
  public static final int mtrl_btn_icon_padding = 2131165470;
  public static final int mtrl_btn_inset = 2131165471;
  public static final int mtrl_btn_letter_spacing = 2131165472;
  public static final int mtrl_btn_padding_bottom = 2131165473;
  public static final int mtrl_btn_padding_left = 2131165474;
  public static final int mtrl_btn_padding_right = 2131165475;
  public static final int mtrl_btn_padding_top = 2131165476;
  public static final int mtrl_btn_pressed_z = 2131165477;
  public static final int mtrl_btn_stroke_size = 2131165478;
  public static final int mtrl_btn_text_btn_icon_padding = 2131165479;
  public static final int mtrl_btn_text_btn_padding_left = 2131165480;
  public static final int mtrl_btn_text_btn_padding_right = 2131165481;
  public static final int mtrl_btn_text_size = 2131165482;
  public static final int mtrl_btn_z = 2131165483;
  public static final int mtrl_card_elevation = 2131165484;
  public static final int mtrl_card_spacing = 2131165485;
  public static final int mtrl_chip_pressed_translation_z = 2131165486;
  public static final int mtrl_chip_text_size = 2131165487;
  public static final int mtrl_fab_elevation = 2131165488;
  public static final int mtrl_fab_translation_z_hovered_focused = 2131165489;
  public static final int mtrl_fab_translation_z_pressed = 2131165490;
  public static final int mtrl_navigation_elevation = 2131165491;
  public static final int mtrl_navigation_item_horizontal_padding = 2131165492;
  public static final int mtrl_navigation_item_icon_padding = 2131165493;
  public static final int mtrl_snackbar_background_corner_radius = 2131165494;
  public static final int mtrl_snackbar_margin = 2131165495;
  public static final int mtrl_textinput_box_bottom_offset = 2131165496;
  public static final int mtrl_textinput_box_corner_radius_medium = 2131165497;
  public static final int mtrl_textinput_box_corner_radius_small = 2131165498;
  public static final int mtrl_textinput_box_label_cutout_padding = 2131165499;
  public static final int mtrl_textinput_box_padding_end = 2131165500;
  public static final int mtrl_textinput_box_stroke_width_default = 2131165501;
  public static final int mtrl_textinput_box_stroke_width_focused = 2131165502;
  public static final int mtrl_textinput_outline_box_expanded_padding = 2131165503;
  public static final int mtrl_toolbar_default_height = 2131165504;
  /**
   * Unlike most groups, the notification_ fields have a hole inside them.
   * notification_right_side_padding_top holds 2131165516 and
   * notification_small_icon_background_padding holds 2131165518, so 2131165517 belongs to no field
   * even though both neighbours share this prefix.
   */
  public static final int notification_action_icon_size = 2131165507;
  public static final int notification_action_text_size = 2131165508;
  public static final int notification_big_circle_margin = 2131165509;
  public static final int notification_content_margin_start = 2131165510;
  public static final int notification_large_icon_height = 2131165511;
  public static final int notification_large_icon_width = 2131165512;
  public static final int notification_main_column_padding_top = 2131165513;
  public static final int notification_media_narrow_margin = 2131165514;
  public static final int notification_right_icon_size = 2131165515;
  public static final int notification_right_side_padding_top = 2131165516;
  public static final int notification_small_icon_background_padding = 2131165518;
  public static final int notification_small_icon_size_as_large = 2131165519;
  public static final int notification_subtext_size = 2131165520;
  public static final int notification_top_pad = 2131165521;
  public static final int notification_top_pad_large_text = 2131165522;
  /**
   * From 2131165522 the values jump to 2131165568. The four subtitle_ fields take 2131165568 to
   * 2131165571.
   */
  public static final int subtitle_corner_radius = 2131165568;
  public static final int subtitle_outline_width = 2131165569;
  public static final int subtitle_shadow_offset = 2131165570;
  public static final int subtitle_shadow_radius = 2131165571;
  /**
   * The eight tooltip_ fields hold 2131165578 through 2131165585 with no gaps, after 2131165572 to
   * 2131165577 are skipped.
   */
  public static final int tooltip_corner_radius = 2131165578;
  public static final int tooltip_horizontal_padding = 2131165579;
  public static final int tooltip_margin = 2131165580;
  public static final int tooltip_precise_anchor_extra_offset = 2131165581;
  public static final int tooltip_precise_anchor_threshold = 2131165582;
  public static final int tooltip_vertical_padding = 2131165583;
  public static final int tooltip_y_offset_non_touch = 2131165584;
  public static final int tooltip_y_offset_touch = 2131165585;
  /**
   * The zs_ fields run from 2131165590 here to 2131165678 at
   * zs_request_user_message_bottom_padding: 89 fields for 89 values. That run is unbroken only
   * when the blank finals assigned in the static block are counted at their places in this list.
   */
  public static final int zs_article_attachment_list_divider_height = 2131165590;
  public static final int zs_article_attachment_row_filename_margin_left = 2131165591;
  public static final int zs_article_attachment_row_filename_margin_right = 2131165592;
  public static final int zs_article_attachment_row_filesize_margin_right = 2131165593;
  public static final int zs_article_attachment_row_minimum_height = 2131165594;
  public static final int zs_article_voting_horizontal_margin = 2131165595;
  public static final int zs_fab_margin = 2131165596;
  public static final int zs_help_recycler_view_bottom_padding = 2131165597;
  public static final int zs_help_row_action_min_height = 2131165598;
  public static final int zs_help_row_action_padding_bottom = 2131165599;
  public static final int zs_help_row_action_padding_end = 2131165600;
  public static final int zs_help_row_action_padding_start = 2131165601;
  public static final int zs_help_row_action_padding_top = 2131165602;
  public static final int zs_help_row_article_min_height = 2131165603;
  public static final int zs_help_row_article_padding_bottom = 2131165604;
  public static final int zs_help_row_article_padding_end = 2131165605;
  public static final int zs_help_row_article_padding_start = 2131165606;
  public static final int zs_help_row_article_padding_top = 2131165607;
  public static final int zs_help_row_category_padding_bottom = 2131165608;
  public static final int zs_help_row_category_padding_end = 2131165609;
  public static final int zs_help_row_category_padding_start = 2131165610;
  public static final int zs_help_row_category_padding_top = 2131165611;
  public static final int zs_help_row_section_min_height = 2131165612;
  public static final int zs_help_row_section_padding_bottom = 2131165613;
  public static final int zs_help_row_section_padding_end = 2131165614;
  public static final int zs_help_row_section_padding_start = 2131165615;
  public static final int zs_help_row_section_padding_top = 2131165616;
  public static final int zs_help_search_row_min_height = 2131165617;
  public static final int zs_help_search_row_padding_bottom = 2131165618;
  public static final int zs_help_search_row_padding_end = 2131165619;
  public static final int zs_help_search_row_padding_start = 2131165620;
  public static final int zs_help_search_row_padding_top = 2131165621;
  /**
   * No initializer here, so this is a blank final. Java requires it to be assigned exactly once in
   * the static block, and a missed or repeated assignment fails to compile. It is not a constant
   * variable: callers load the field at run time instead of copying the number in, and it cannot
   * be used as a switch case label or an annotation value. Its assigned value, 2131165622, falls
   * between 2131165621 above and 2131165624 below.
   */
  public static final int zs_help_voting_button_border_corner_radius;
  /**
   * Assigned 2131165623 in the static block. With the field above, this closes the gap between the
   * literal values 2131165621 and 2131165624.
   */
  public static final int zs_help_voting_button_border_width;
  public static final int zs_help_voting_button_height = 2131165624;
  public static final int zs_help_voting_button_icon_padding = 2131165625;
  public static final int zs_help_voting_button_margin_bottom = 2131165626;
  public static final int zs_help_voting_button_margin_top = 2131165627;
  public static final int zs_help_voting_button_width = 2131165628;
  public static final int zs_help_voting_padding_bottom = 2131165629;
  public static final int zs_help_voting_padding_end = 2131165630;
  public static final int zs_help_voting_padding_start = 2131165631;
  public static final int zs_help_voting_padding_start_inverse = 2131165632;
  public static final int zs_help_voting_padding_top = 2131165633;
  public static final int zs_help_voting_prompt_margin_top = 2131165634;
  public static final int zs_help_voting_prompt_text_size = 2131165635;
  public static final int zs_progress_bar_normal = 2131165636;
  public static final int zs_progress_bar_small = 2131165637;
  public static final int zs_request_agent_message_bottom_padding = 2131165638;
  public static final int zs_request_attachment_content_margin = 2131165639;
  /**
   * Assigned 2131165640, between the literals 2131165639 above and 2131165641 below. Switching it
   * to a literal initializer would keep the same number but make callers inline it at compile
   * time.
   */
  public static final int zs_request_attachment_corner_radius;
  public static final int zs_request_attachment_elevation = 2131165641;
  public static final int zs_request_attachment_generic_height = 2131165642;
  public static final int zs_request_attachment_generic_icon_size = 2131165643;
  public static final int zs_request_attachment_generic_padding = 2131165644;
  public static final int zs_request_attachment_generic_padding_bottom = 2131165645;
  public static final int zs_request_attachment_generic_width = 2131165646;
  public static final int zs_request_attachment_indicator_bottom_border_height = 2131165647;
  public static final int zs_request_attachment_indicator_bottom_border_width = 2131165648;
  public static final int zs_request_attachment_indicator_counter_border_thickness = 2131165649;
  /**
   * This field and the next are blank finals assigned 2131165650 and 2131165651. Those two values
   * sit between zs_request_attachment_indicator_counter_border_thickness at 2131165649 and the
   * literal 2131165652 that follows.
   */
  public static final int zs_request_attachment_indicator_counter_width_double_digit;
  public static final int zs_request_attachment_indicator_counter_width_single_digit;
  public static final int zs_request_conversations_disabled_message_field_min_height = 2131165652;
  /**
   * Assigned 2131165653 in the static block, the one value between the literals 2131165652 above
   * and 2131165654 below.
   */
  public static final int zs_request_list_avatar_radius;
  public static final int zs_request_message_composer_button_height = 2131165654;
  public static final int zs_request_message_composer_button_icon_size = 2131165655;
  public static final int zs_request_message_composer_button_margin_side = 2131165656;
  public static final int zs_request_message_composer_button_width = 2131165657;
  /**
   * This field starts seven blank finals in a row, assigned 2131165658 through 2131165664. They
   * fill the span between zs_request_message_composer_button_width at 2131165657 and
   * zs_request_message_composer_send_button_padding at 2131165665.
   */
  public static final int zs_request_message_composer_collapsed_height;
  public static final int zs_request_message_composer_collapsed_side_margin;
  public static final int zs_request_message_composer_collapsed_top_padding;
  public static final int zs_request_message_composer_expanded_bottom_padding;
  public static final int zs_request_message_composer_expanded_min_height;
  public static final int zs_request_message_composer_expanded_side_margin;
  public static final int zs_request_message_composer_expanded_top_padding;
  public static final int zs_request_message_composer_send_button_padding = 2131165665;
  /**
   * This field starts ten blank finals, assigned 2131165666 through 2131165675. The literal
   * 2131165676 on zs_request_toolbar_progress_bar_height follows them directly.
   */
  public static final int zs_request_message_group_margin_vertical;
  public static final int zs_request_message_inset_agent_attachment_bottom;
  public static final int zs_request_message_inset_agent_bottom;
  public static final int zs_request_message_inset_agent_top;
  public static final int zs_request_message_inset_user_bottom;
  public static final int zs_request_message_margin_side;
  public static final int zs_request_message_margin_vertical;
  public static final int zs_request_recycler_padding_bottom;
  public static final int zs_request_toolbar_avatar_radius;
  public static final int zs_request_toolbar_avatar_stroke_width;
  public static final int zs_request_toolbar_progress_bar_height = 2131165676;
  public static final int zs_request_toolbar_shadow_space = 2131165677;
  public static final int zs_request_user_message_bottom_padding = 2131165678;
  /**
   * The zui_ fields continue straight after the last zs_ value, 2131165678. They run from
   * 2131165679 here to 2131165740 at the end of the list, 62 fields for 62 consecutive values.
   */
  public static final int zui_attachment_generic_icon_size = 2131165679;
  public static final int zui_attachment_indicator_bottom_border_height = 2131165680;
  public static final int zui_attachment_indicator_bottom_border_width = 2131165681;
  public static final int zui_attachment_indicator_counter_border_thickness = 2131165682;
  public static final int zui_attachment_indicator_counter_width_double_digit = 2131165683;
  public static final int zui_attachment_indicator_counter_width_single_digit = 2131165684;
  public static final int zui_avatar_view_outline = 2131165685;
  public static final int zui_avatar_view_size = 2131165686;
  public static final int zui_cell_article_line_spacing_extra = 2131165687;
  public static final int zui_cell_border_radius = 2131165688;
  public static final int zui_cell_bubble_corner_radius = 2131165689;
  public static final int zui_cell_bubble_elevation = 2131165690;
  public static final int zui_cell_bubble_margin_side_large = 2131165691;
  public static final int zui_cell_bubble_margin_side_small = 2131165692;
  public static final int zui_cell_file_border_width = 2131165693;
  public static final int zui_cell_file_name_max_width = 2131165694;
  public static final int zui_cell_label_field_size = 2131165695;
  public static final int zui_cell_message_status_icon_size = 2131165696;
  public static final int zui_cell_response_option_min_width = 2131165697;
  public static final int zui_cell_response_option_padding = 2131165698;
  public static final int zui_cell_response_options_height = 2131165699;
  public static final int zui_cell_response_options_horizontal_spacing = 2131165700;
  public static final int zui_cell_supplementary_label_corner_radius = 2131165701;
  public static final int zui_cell_supplementary_label_height = 2131165702;
  public static final int zui_cell_supplementary_label_spacing = 2131165703;
  public static final int zui_cell_text_field_letter_spacing = 2131165704;
  public static final int zui_cell_text_field_padding_horizontal = 2131165705;
  public static final int zui_cell_text_field_padding_vertical = 2131165706;
  public static final int zui_cell_transfer_option_margin = 2131165707;
  public static final int zui_cell_typing_indicator_dot_size = 2131165708;
  public static final int zui_cell_typing_indicator_height = 2131165709;
  public static final int zui_cell_typing_indicator_width = 2131165710;
  public static final int zui_cell_vertical_spacing_default = 2131165711;
  public static final int zui_cell_vertical_spacing_group = 2131165712;
  public static final int zui_image_cell_height = 2131165713;
  public static final int zui_image_cell_width = 2131165714;
  public static final int zui_input_box_button_height = 2131165715;
  public static final int zui_input_box_button_icon_size = 2131165716;
  public static final int zui_input_box_button_margin_side = 2131165717;
  public static final int zui_input_box_button_width = 2131165718;
  public static final int zui_input_box_collapsed_height = 2131165719;
  public static final int zui_input_box_collapsed_side_margin = 2131165720;
  public static final int zui_input_box_collapsed_vertical_padding = 2131165721;
  public static final int zui_input_box_expanded_bottom_padding = 2131165722;
  public static final int zui_input_box_expanded_side_margin = 2131165723;
  public static final int zui_input_box_expanded_top_padding = 2131165724;
  public static final int zui_input_box_send_button_padding = 2131165725;
  public static final int zui_layout_avatar = 2131165726;
  public static final int zui_layout_button_height = 2131165727;
  public static final int zui_layout_divider_size = 2131165728;
  public static final int zui_layout_icon = 2131165729;
  public static final int zui_layout_keylines_screen_edge_margin = 2131165730;
  public static final int zui_layout_margin_medium = 2131165731;
  public static final int zui_layout_touch_target = 2131165732;
  public static final int zui_list_item_header_height = 2131165733;
  public static final int zui_list_item_text_padding = 2131165734;
  public static final int zui_text_size_large = 2131165735;
  public static final int zui_text_size_medium = 2131165736;
  public static final int zui_text_size_small = 2131165737;
  public static final int zui_text_size_xsmall = 2131165738;
  public static final int zui_toolbar_compat_shadow_space = 2131165739;
  public static final int zui_toolbar_progress_bar_height = 2131165740;

  static {
    // The static block runs once, when the class is initialized, and assigns in textual order.
    // Another class that reads one of these blank finals triggers that initialization first, so
    // outside circular initialization it sees the number given here and not the default 0. Reading
    // a literal-initialized constant triggers nothing, because its value is already compiled into
    // the reader. Each assignment must match exactly one blank final declared above.
    zs_help_voting_button_border_corner_radius = 2131165622;
    zs_help_voting_button_border_width = 2131165623;
    zs_request_attachment_corner_radius = 2131165640;
    zs_request_attachment_indicator_counter_width_double_digit = 2131165650;
    zs_request_attachment_indicator_counter_width_single_digit = 2131165651;
    zs_request_list_avatar_radius = 2131165653;
    zs_request_message_composer_collapsed_height = 2131165658;
    zs_request_message_composer_collapsed_side_margin = 2131165659;
    zs_request_message_composer_collapsed_top_padding = 2131165660;
    zs_request_message_composer_expanded_bottom_padding = 2131165661;
    zs_request_message_composer_expanded_min_height = 2131165662;
    zs_request_message_composer_expanded_side_margin = 2131165663;
    zs_request_message_composer_expanded_top_padding = 2131165664;
    zs_request_message_group_margin_vertical = 2131165666;
    zs_request_message_inset_agent_attachment_bottom = 2131165667;
    zs_request_message_inset_agent_bottom = 2131165668;
    zs_request_message_inset_agent_top = 2131165669;
    zs_request_message_inset_user_bottom = 2131165670;
    zs_request_message_margin_side = 2131165671;
    zs_request_message_margin_vertical = 2131165672;
    zs_request_recycler_padding_bottom = 2131165673;
    zs_request_toolbar_avatar_radius = 2131165674;
    // The final assignment gives 2131165675. That leaves zs_request_toolbar_progress_bar_height,
    // at 2131165676, as the next value in the declared order.
    zs_request_toolbar_avatar_stroke_width = 2131165675;
  }
}
