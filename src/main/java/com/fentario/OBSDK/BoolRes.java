/*
 * Holds int IDs for boolean resources. isTablet is set in the static block, so it is not a
 * compile-time constant.
 */
package com.fentario.OBSDK;

public final class BoolRes {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;
  public static final int abc_allow_stacked_button_bar = 0x7f050001;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
  public static final int isTablet;

  static {
    isTablet = 0x7f050011;
  }
}
