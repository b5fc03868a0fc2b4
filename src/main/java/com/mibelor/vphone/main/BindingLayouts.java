/*
 * Gives the binding mapper and the screens constant names for layout and string resources. Each
 * field copies its value from the generated R class, so the numbers always follow R and never need
 * renumbering by hand. Two top-level aliases name the mine and feedback pages directly. LayoutRes
 * repeats the layout resource names one for one, and string holds a single string id.
 */
package com.mibelor.vphone.main;

/**
 * Resource ids the binding mapper and the screens read under their data-binding names. Every value
 * is the matching id of {@link R}.
 */
public final class BindingLayouts {
  /**
   * Holds the same id as LayoutRes.fragment_mine, so code may use either name for the one layout.
   */
  public static final int mine = R.layout.fragment_mine;
  /**
   * Holds the same value as LayoutRes.fragment_feedback.
   */
  public static final int fragmentFeedback = R.layout.fragment_feedback;

  /**
   * Field names match the layout resource names exactly. Renaming or removing a layout without
   * updating its field here stops compilation, because the R reference no longer exists.
   */
  public static final class LayoutRes {
    public static final int activity_anti_list = R.layout.activity_anti_list;
    public static final int activity_common_webview = R.layout.activity_common_webview;
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_prepare_rom_for_gp = R.layout.activity_prepare_rom_for_gp;
    public static final int activity_title = R.layout.activity_title;
    public static final int activity_user_data_download = R.layout.activity_user_data_download;
    public static final int base_dialog_prompt = R.layout.base_dialog_prompt;
    public static final int dialog_common = R.layout.dialog_common;
    public static final int dialog_dns = R.layout.dialog_dns;
    public static final int dialog_permission_guide = R.layout.dialog_permission_guide;
    public static final int fragment_about_us = R.layout.fragment_about_us;
    public static final int fragment_download_rom = R.layout.fragment_download_rom;
    public static final int fragment_feedback = R.layout.fragment_feedback;
    public static final int fragment_flow_ball = R.layout.fragment_flow_ball;
    public static final int fragment_help = R.layout.fragment_help;
    public static final int fragment_inform_detail = R.layout.fragment_inform_detail;
    public static final int fragment_launch = R.layout.fragment_launch;
    public static final int fragment_message_center = R.layout.fragment_message_center;
    public static final int fragment_mine = R.layout.fragment_mine;
    public static final int fragment_modify_user = R.layout.fragment_modify_user;
    public static final int fragment_version_manage = R.layout.fragment_version_manage;
    public static final int item_permission_manager = R.layout.item_permission_manager;
    public static final int item_quick_start_app = R.layout.item_quick_start_app;
    public static final int item_quick_start_app_gp = R.layout.item_quick_start_app_gp;
    public static final int item_select_image = R.layout.item_select_image;
    public static final int layout_load_more = R.layout.layout_load_more;
  }

  /**
   * The lowercase class name mirrors R.string, so callers write
   * BindingLayouts.string.file_can_import the way they would write R.string.
   */
  public static final class string {
    public static final int file_can_import = R.string.file_can_import;
  }
}
