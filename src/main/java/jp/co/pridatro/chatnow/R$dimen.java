/*
 * Maps dimension resource names from the app and its bundled libraries to int resource IDs, which
 * calls such as Resources.getDimension take to return a size. The values are static final ints
 * that Java inlines into referencing classes, so code reading them sees the number fixed when it
 * was built. All 123 IDs share the high half 0x7F09, and their low 16-bit entry numbers run from 0
 * to 122. Nothing here holds state or depends on call order.
 */
package jp.co.pridatro.chatnow;

/**
 * Final, with only static fields, so IDs are read as R$dimen.name and the class is never extended.
 */
public final class R$dimen {
    /**
     * Worked ID: 2131296269 is 0x7F09000D. That is 2130706432 (0x7F000000), plus 9 × 65536 =
     * 589824 for type byte 0x09, plus entry 13.
     */
    public static final int abc_action_bar_content_inset_material = 2131296269;
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_action_bar_default_padding_end_material = 2131296270;
    public static final int abc_action_bar_default_padding_start_material = 2131296271;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296278;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296279;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296280;
    public static final int abc_action_bar_progress_bar_size = 2131296258;
    /**
     * First field of the ordered run: 2131296281 − 2131296256 = 25. Each later field outside the
     * 0–24 group is one higher than the previous such field, ending at 122 on the last line.
     */
    public static final int abc_action_bar_stacked_max_height = 2131296281;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296282;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296283;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296284;
    public static final int abc_action_button_min_height_material = 2131296285;
    public static final int abc_action_button_min_width_material = 2131296286;
    public static final int abc_action_button_min_width_overflow_material = 2131296287;
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296288;
    public static final int abc_button_inset_vertical_material = 2131296289;
    public static final int abc_button_padding_horizontal_material = 2131296290;
    public static final int abc_button_padding_vertical_material = 2131296291;
    /**
     * Entry 5, an early number out of name order. It sits between
     * abc_text_size_title_material_toolbar (4) and abc_dialog_fixed_height_major (6), so fields
     * near it by name say nothing about its value.
     */
    public static final int abc_config_prefDialogWidth = 2131296261;
    public static final int abc_control_corner_material = 2131296292;
    public static final int abc_control_inset_material = 2131296293;
    public static final int abc_control_padding_material = 2131296294;
    public static final int abc_dialog_fixed_height_major = 2131296262;
    public static final int abc_dialog_fixed_height_minor = 2131296263;
    public static final int abc_dialog_fixed_width_major = 2131296264;
    public static final int abc_dialog_fixed_width_minor = 2131296265;
    public static final int abc_dialog_list_padding_vertical_material = 2131296295;
    public static final int abc_dialog_min_width_major = 2131296266;
    public static final int abc_dialog_min_width_minor = 2131296267;
    public static final int abc_dialog_padding_material = 2131296296;
    public static final int abc_dialog_padding_top_material = 2131296297;
    public static final int abc_disabled_alpha_material_dark = 2131296298;
    public static final int abc_disabled_alpha_material_light = 2131296299;
    public static final int abc_dropdownitem_icon_width = 2131296300;
    public static final int abc_dropdownitem_text_padding_left = 2131296301;
    public static final int abc_dropdownitem_text_padding_right = 2131296302;
    public static final int abc_edit_text_inset_bottom_material = 2131296303;
    public static final int abc_edit_text_inset_horizontal_material = 2131296304;
    public static final int abc_edit_text_inset_top_material = 2131296305;
    public static final int abc_floating_window_z = 2131296306;
    public static final int abc_list_item_padding_horizontal_material = 2131296307;
    public static final int abc_panel_menu_list_width = 2131296308;
    public static final int abc_search_view_preferred_width = 2131296309;
    /**
     * Entry 12, a lone early number between fields holding 53 and 54. It shows that an ID must be
     * read from its own field, not interpolated from the names around it.
     */
    public static final int abc_search_view_text_min_width = 2131296268;
    public static final int abc_seekbar_track_background_height_material = 2131296310;
    public static final int abc_seekbar_track_progress_height_material = 2131296311;
    public static final int abc_select_dialog_padding_start_material = 2131296312;
    public static final int abc_switch_padding = 2131296273;
    public static final int abc_text_size_body_1_material = 2131296313;
    public static final int abc_text_size_body_2_material = 2131296314;
    public static final int abc_text_size_button_material = 2131296315;
    public static final int abc_text_size_caption_material = 2131296316;
    public static final int abc_text_size_display_1_material = 2131296317;
    public static final int abc_text_size_display_2_material = 2131296318;
    public static final int abc_text_size_display_3_material = 2131296319;
    public static final int abc_text_size_display_4_material = 2131296320;
    public static final int abc_text_size_headline_material = 2131296321;
    public static final int abc_text_size_large_material = 2131296322;
    public static final int abc_text_size_medium_material = 2131296323;
    public static final int abc_text_size_menu_material = 2131296324;
    public static final int abc_text_size_small_material = 2131296325;
    public static final int abc_text_size_subhead_material = 2131296326;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296259;
    public static final int abc_text_size_title_material = 2131296327;
    public static final int abc_text_size_title_material_toolbar = 2131296260;
    /**
     * Entry 16, while activity_vertical_margin below is 72, so the two margins cannot be assumed
     * to sit side by side.
     */
    public static final int activity_horizontal_margin = 2131296272;
    public static final int activity_vertical_margin = 2131296328;
    public static final int cardview_compat_inset_shadow = 2131296329;
    public static final int cardview_default_elevation = 2131296330;
    public static final int cardview_default_radius = 2131296331;
    /**
     * The com_facebook_ sizes form one unbroken run, entries 76 to 97 (2131296332 to 2131296353),
     * since none of them falls in the early group.
     */
    public static final int com_facebook_auth_dialog_corner_radius = 2131296332;
    public static final int com_facebook_auth_dialog_corner_radius_oversized = 2131296333;
    public static final int com_facebook_button_corner_radius = 2131296334;
    public static final int com_facebook_likeboxcountview_border_radius = 2131296335;
    public static final int com_facebook_likeboxcountview_border_width = 2131296336;
    public static final int com_facebook_likeboxcountview_caret_height = 2131296337;
    public static final int com_facebook_likeboxcountview_caret_width = 2131296338;
    public static final int com_facebook_likeboxcountview_text_padding = 2131296339;
    public static final int com_facebook_likeboxcountview_text_size = 2131296340;
    public static final int com_facebook_likeview_edge_padding = 2131296341;
    public static final int com_facebook_likeview_internal_padding = 2131296342;
    public static final int com_facebook_likeview_text_size = 2131296343;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131296344;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131296345;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131296346;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131296347;
    public static final int com_facebook_share_button_padding_bottom = 2131296348;
    public static final int com_facebook_share_button_padding_left = 2131296349;
    public static final int com_facebook_share_button_padding_right = 2131296350;
    public static final int com_facebook_share_button_padding_top = 2131296351;
    public static final int com_facebook_share_button_text_size = 2131296352;
    public static final int com_facebook_tooltip_horizontal_padding = 2131296353;
    public static final int disabled_alpha_material_dark = 2131296354;
    public static final int disabled_alpha_material_light = 2131296355;
    public static final int floating_action_button_elevation = 2131296356;
    /**
     * The four floating_action_button_margin_* fields hold entries 18 to 21 inside the early
     * group. The elevation, shadow radius and size fields around them hold 100 to 103.
     */
    public static final int floating_action_button_margin_mini = 2131296274;
    public static final int floating_action_button_margin_mini_minus = 2131296275;
    public static final int floating_action_button_margin_normal = 2131296276;
    public static final int floating_action_button_margin_normal_minus = 2131296277;
    public static final int floating_action_button_shadow_radius = 2131296357;
    public static final int floating_action_button_size_mini = 2131296358;
    public static final int floating_action_button_size_normal = 2131296359;
    /**
     * From this field, entry 104, to the end, entries rise by one per line with no gaps: 19 fields
     * cover 104 to 122.
     */
    public static final int highlight_alpha_material_colored = 2131296360;
    public static final int highlight_alpha_material_dark = 2131296361;
    public static final int highlight_alpha_material_light = 2131296362;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296363;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131296364;
    public static final int item_touch_helper_swipe_escape_velocity = 2131296365;
    public static final int notification_large_icon_height = 2131296366;
    public static final int notification_large_icon_width = 2131296367;
    public static final int notification_subtext_size = 2131296368;
    public static final int place_autocomplete_button_padding = 2131296369;
    public static final int place_autocomplete_powered_by_google_height = 2131296370;
    public static final int place_autocomplete_powered_by_google_start = 2131296371;
    public static final int place_autocomplete_prediction_height = 2131296372;
    public static final int place_autocomplete_prediction_horizontal_margin = 2131296373;
    public static final int place_autocomplete_prediction_primary_text = 2131296374;
    public static final int place_autocomplete_prediction_secondary_text = 2131296375;
    public static final int place_autocomplete_progress_horizontal_margin = 2131296376;
    public static final int place_autocomplete_progress_size = 2131296377;
    /**
     * Last and largest value, 2131296378 = 0x7F09007A, entry 122; a lookup succeeds only for IDs
     * the packaged resource table contains.
     */
    public static final int place_autocomplete_separator_start = 2131296378;

    /**
     * Public no-argument constructor; instances carry nothing, since all members are static.
     */
    public R$dimen() {
    }
}
