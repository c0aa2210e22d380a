/*
 * Holds int IDs for drawable resources, one public static final field per drawable, for code to
 * refer to drawables by name. Most fields are initialized inline and are compile-time constants.
 * placeholder_image and recommendedbylarge are blank finals assigned in the static block. Classes
 * that use them read the field when the class loads, and do not copy a literal into their own
 * bytecode.
 */
package com.fentario.OBSDK;

public final class DrawableRes {
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000b;
  public static final int abc_action_bar_item_background_material = 0x7f08000c;
  public static final int abc_btn_borderless_material = 0x7f08000d;
  public static final int abc_btn_check_material = 0x7f08000e;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000f;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080010;
  public static final int abc_btn_colored_material = 0x7f080011;
  public static final int abc_btn_default_mtrl_shape = 0x7f080012;
  public static final int abc_btn_radio_material = 0x7f080013;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;
  public static final int abc_cab_background_internal_bg = 0x7f080018;
  public static final int abc_cab_background_top_material = 0x7f080019;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;
  public static final int abc_control_background_material = 0x7f08001b;
  public static final int abc_dialog_material_background = 0x7f08001c;
  public static final int abc_edit_text_material = 0x7f08001d;
  public static final int abc_ic_ab_back_material = 0x7f08001e;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;
  public static final int abc_ic_clear_material = 0x7f080020;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;
  public static final int abc_ic_go_search_api_material = 0x7f080022;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;
  public static final int abc_ic_menu_overflow_material = 0x7f080025;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;
  public static final int abc_ic_search_api_material = 0x7f080029;
  public static final int abc_ic_star_black_16dp = 0x7f08002a;
  public static final int abc_ic_star_black_36dp = 0x7f08002b;
  public static final int abc_ic_star_black_48dp = 0x7f08002c;
  public static final int abc_ic_star_half_black_16dp = 0x7f08002d;
  public static final int abc_ic_star_half_black_36dp = 0x7f08002e;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002f;
  public static final int abc_ic_voice_search_api_material = 0x7f080030;
  public static final int abc_item_background_holo_dark = 0x7f080031;
  public static final int abc_item_background_holo_light = 0x7f080032;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080034;
  public static final int abc_list_focused_holo = 0x7f080035;
  public static final int abc_list_longpressed_holo = 0x7f080036;
  public static final int abc_list_pressed_holo_dark = 0x7f080037;
  public static final int abc_list_pressed_holo_light = 0x7f080038;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;
  public static final int abc_list_selector_holo_dark = 0x7f08003d;
  public static final int abc_list_selector_holo_light = 0x7f08003e;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;
  public static final int abc_popup_background_mtrl_mult = 0x7f080040;
  public static final int abc_ratingbar_indicator_material = 0x7f080041;
  public static final int abc_ratingbar_material = 0x7f080042;
  public static final int abc_ratingbar_small_material = 0x7f080043;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;
  public static final int abc_seekbar_thumb_material = 0x7f080049;
  public static final int abc_seekbar_tick_mark_material = 0x7f08004a;
  public static final int abc_seekbar_track_material = 0x7f08004b;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;
  public static final int abc_spinner_textfield_background_material = 0x7f08004d;
  public static final int abc_switch_thumb_material = 0x7f08004e;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;
  public static final int abc_tab_indicator_material = 0x7f080050;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;
  public static final int abc_text_cursor_material = 0x7f080052;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080053;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080054;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080055;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080056;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080057;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080058;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080059;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005a;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005b;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005c;
  public static final int abc_textfield_search_material = 0x7f08005d;
  public static final int abc_vector_test = 0x7f08005e;
  /**
   * Every value in this class shares the same upper 16 bits, 0x7f08. Values rise with declaration
   * order, but not contiguously: 0x7f08005e is followed by 0x7f080068.
   */
  public static final int adchoices = 0x7f080068;
  public static final int notification_action_background = 0x7f080a54;
  public static final int notification_bg = 0x7f080a55;
  public static final int notification_bg_low = 0x7f080a56;
  public static final int notification_bg_low_normal = 0x7f080a57;
  public static final int notification_bg_low_pressed = 0x7f080a58;
  public static final int notification_bg_normal = 0x7f080a59;
  public static final int notification_bg_normal_pressed = 0x7f080a5a;
  public static final int notification_icon_background = 0x7f080a5c;
  public static final int notification_template_icon_bg = 0x7f080a5d;
  public static final int notification_template_icon_low_bg = 0x7f080a5e;
  public static final int notification_tile_bg = 0x7f080a5f;
  public static final int notify_panel_notification_icon_bg = 0x7f080a61;
  public static final int outbrain_logo = 0x7f080a63;
  /**
   * Declared without an initializer, so the static block below must assign it exactly once. Java
   * rejects any path that leaves it unassigned or assigns it twice.
   */
  public static final int placeholder_image;
  public static final int recommendedbylarge;
  public static final int smartfeed_logo = 0x7f080ab0;
  public static final int tooltip_frame_dark = 0x7f080ac9;
  public static final int tooltip_frame_light = 0x7f080aca;
  public static final int topborder = 0x7f080acb;

  static {
    // These two assignments run in class initialization, before any other code can read the
    // fields. A switch case label cannot use them, because they are not constant expressions.
    placeholder_image = 0x7f080a6d;
    recommendedbylarge = 0x7f080a7f;
  }
}
