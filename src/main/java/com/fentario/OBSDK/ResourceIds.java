/*
 * Republishes the package's generated Android view ids under the same names, so callers can take a
 * view id from this one class instead of from R.id. Every field is a public static final int read
 * straight from the matching R.id entry, so each number is whatever the resource build assigns. A
 * block of recommendation and feed widget ids comes first, followed by an alphabetically ordered
 * block of general ids.
 */
package com.fentario.OBSDK;

/**
 * Holds only constants. Each field compiles only while an R.id entry of the same name exists, so
 * renaming or deleting a layout id breaks the build here until the matching field is changed too.
 */
public final class ResourceIds {

    /**
     * Views of one recommendation entry: image, image wrapper, title, source and paid label. Each
     * equals its R.id value, so comparing a view's getId() against either name gives the same
     * result.
     */
    public static final int ob_rec_image = R.id.ob_rec_image;
    public static final int outbrain_image_wrapper_layout = R.id.outbrain_image_wrapper_layout;
    public static final int ob_rec_title = R.id.ob_rec_title;
    public static final int ob_rec_source = R.id.ob_rec_source;
    public static final int ob_paid_label = R.id.ob_paid_label;


    /**
     * Like every field here, it is not written as a literal. Resource ids can change between
     * builds, so none of these numbers should be stored outside the running app.
     */
    public static final int progressbar = R.id.progressbar;

    public static final int outbrain_item_wrapper = R.id.outbrain_item_wrapper;

    public static final int webview = R.id.webview;
    public static final int cv = R.id.cv;

    /**
     * Ids for the horizontal scroll container and for the linear layout that lines up several
     * items in one row.
     */
    public static final int sfeed_horizontal_scroll_view = R.id.sfeed_horizontal_scroll_view;
    public static final int ob_items_in_line_linear_layout = R.id.ob_items_in_line_linear_layout;

    /**
     * One id per feed item kind: horizontal, single, strip thumbnail and video. A new item kind
     * needs a layout id in the resources and a matching constant here before callers can name it.
     */
    public static final int ob_sf_horizontal_item = R.id.ob_sf_horizontal_item;
    public static final int ob_sf_single_item = R.id.ob_sf_single_item;
    public static final int ob_sf_strip_thumbnail_item = R.id.ob_sf_strip_thumbnail_item;
    public static final int ob_sf_video_item = R.id.ob_sf_video_item;

    /**
     * Image and root layout of a horizontal item; its title id follows further down.
     */
    public static final int ob_horizontal_item_image = R.id.ob_horizontal_item_image;
    public static final int ob_horizontal_item_layout = R.id.ob_horizontal_item_layout;

    public static final int ob_title_relative_layout = R.id.ob_title_relative_layout;
    public static final int ob_title_text_view = R.id.ob_title_text_view;

    public static final int ob_horizontal_item_title = R.id.ob_horizontal_item_title;
    public static final int ob_shadow_view = R.id.ob_shadow_view;

    public static final int ob_recommended_by_linear_layout = R.id.ob_recommended_by_linear_layout;
    public static final int ob_strip_thumbnail_linear_layout = R.id.ob_strip_thumbnail_linear_layout;

    /**
     * Last of the widget ids before the alphabetical block.
     */
    public static final int video_frame_layout = R.id.video_frame_layout;

    /**
     * From here the ids are kept in alphabetical order and cover action bars, menus, dialogs,
     * search and notifications. Keeping that order makes a missing name easy to spot when the
     * resources change.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int adchoices_header_logo = R.id.adchoices_header_logo;
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    public static final int async = R.id.async;
    public static final int barrier = R.id.barrier;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int cancel_action = R.id.cancel_action;
    public static final int chains = R.id.chains;
    public static final int checkbox = R.id.checkbox;
    public static final int chronometer = R.id.chronometer;
    public static final int contentPanel = R.id.contentPanel;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int direct = R.id.direct;
    public static final int dimensions = R.id.dimensions;
    public static final int edit_query = R.id.edit_query;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    /**
     * Names such as gone and invisible are still view ids and must not be confused with View.GONE
     * or View.INVISIBLE. Mixing them up still compiles, because both are plain ints.
     */
    public static final int forever = R.id.forever;
    public static final int gone = R.id.gone;
    public static final int home = R.id.home;
    public static final int horizontal = R.id.horizontal;
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int image = R.id.image;
    public static final int info = R.id.info;
    public static final int invisible = R.id.invisible;
    public static final int italic = R.id.italic;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int left = R.id.left;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int media_actions = R.id.media_actions;
    public static final int message = R.id.message;
    public static final int multiply = R.id.multiply;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    /**
     * This recommendation image layout id sorts into the alphabetical block instead of sitting
     * with the recommendation ids at the top.
     */
    public static final int ob_rec_image_layout = R.id.ob_rec_image_layout;

    /**
     * Ids for the logo button, the disclosure and logo image views, and the sponsored label text
     * view.
     */
    public static final int outbrain_logo_button = R.id.outbrain_logo_button;
    public static final int outbrain_rec_disclosure_image_view = R.id.outbrain_rec_disclosure_image_view;
    public static final int outbrain_rec_logo_image_view = R.id.outbrain_rec_logo_image_view;
    public static final int outbrain_sponsored_obtextview = R.id.outbrain_sponsored_obtextview;

    /**
     * packed, spread and spread_inside are ordinary view ids here, even though they share names
     * with constraint chain styles.
     */
    public static final int packed = R.id.packed;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int percent = R.id.percent;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    /**
     * One id per part of the search view: badge, bar, buttons, edit frame, icon, plate, source
     * text and voice button.
     */
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int shortcut = R.id.shortcut;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    /**
     * src_atop, src_in and src_over, like add and multiply above, share names with blend modes but
     * hold view ids, not mode values.
     */
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int standard = R.id.standard;
    public static final int start = R.id.start;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int tabMode = R.id.tabMode;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_template = R.id.title_template;
    /**
     * The block ends with side, orientation and size names such as top, vertical and wrap_content.
     */
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int uniform = R.id.uniform;
    public static final int up = R.id.up;
    public static final int vertical = R.id.vertical;
    public static final int wrap = R.id.wrap;
    public static final int wrap_content = R.id.wrap_content;


}
