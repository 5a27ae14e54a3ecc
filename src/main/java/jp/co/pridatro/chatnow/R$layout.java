/*
 * Maps layout names to the int identifiers Android uses to inflate layouts, all in type 0x03 of
 * package 0x7F. Unlike the view-id constants, declaration order and value order agree here: each
 * field is exactly one above the one before it, from 2130903040 to 2130903152. Every field is a
 * compile-time constant, so readers get the number copied in at compile time and must be
 * recompiled to see a change.
 */
package jp.co.pridatro.chatnow;

/**
 * The class is final and holds only static constants, so callers read R$layout.name directly and
 * never create an instance. A value must match the packaged resource table or inflation finds a
 * different layout or none.
 */
public final class R$layout {
    /**
     * The public constructor only chains to Object's; no instance state exists.
     */
    public R$layout()
    {
        super();
    }

    /**
     * abc_action_bar_title_item = 2130903040 = 0x7F030000, entry 0. Since the values run in
     * unbroken steps of one, any field's entry is its value minus 2130903040; activity_main, for
     * example, is 2130903070, entry 30.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * The activity_ layouts run from activity_browser at 2130903065 to activity_top at 2130903080,
     * sixteen consecutive values, including both activity_people and activity_people2.
     */
    public static final int activity_browser = 2130903065;
    public static final int activity_chat = 2130903066;
    public static final int activity_chat_id_search = 2130903067;
    public static final int activity_chatlist = 2130903068;
    public static final int activity_etc = 2130903069;
    public static final int activity_main = 2130903070;
    public static final int activity_myprofile = 2130903071;
    public static final int activity_news = 2130903072;
    public static final int activity_notify_setting = 2130903073;
    public static final int activity_people = 2130903074;
    public static final int activity_people2 = 2130903075;
    public static final int activity_profile = 2130903076;
    public static final int activity_register = 2130903077;
    public static final int activity_startup = 2130903078;
    public static final int activity_style = 2130903079;
    public static final int activity_top = 2130903080;
    public static final int cell_check = 2130903081;
    public static final int cell_news = 2130903082;
    public static final int cell_people = 2130903083;
    public static final int cell_style_message = 2130903084;
    public static final int cell_style_message_header = 2130903085;
    public static final int cell_style_tweet = 2130903086;
    public static final int cell_style_user = 2130903087;
    public static final int chatbar = 2130903088;
    public static final int color_selector = 2130903089;
    /**
     * The com_facebook_ layouts take four consecutive values, 2130903090 to 2130903093, inside the
     * app's own 0x7F03 range, so renumbering them shifts nothing else only if every other value
     * stays distinct.
     */
    public static final int com_facebook_activity_layout = 2130903090;
    public static final int com_facebook_device_auth_dialog_fragment = 2130903091;
    public static final int com_facebook_login_fragment = 2130903092;
    public static final int com_facebook_tooltip_bubble = 2130903093;
    public static final int cropimage = 2130903094;
    public static final int dialog = 2130903095;
    public static final int dialog_progress = 2130903096;
    public static final int fragment_news_browser = 2130903097;
    public static final int fragment_news_list = 2130903098;
    public static final int fragment_style_browser = 2130903099;
    public static final int fragment_style_find_top = 2130903100;
    /**
     * The fragment_style_ layouts occupy 2130903099 through 2130903111; detail and detail_header,
     * and profile and profile_edit, are adjacent pairs.
     */
    public static final int fragment_style_list = 2130903101;
    public static final int fragment_style_photo_detail = 2130903102;
    public static final int fragment_style_photo_detail_header = 2130903103;
    public static final int fragment_style_post_tweet = 2130903104;
    public static final int fragment_style_profile = 2130903105;
    public static final int fragment_style_profile_edit = 2130903106;
    public static final int fragment_style_search_tweet = 2130903107;
    public static final int fragment_style_search_user = 2130903108;
    public static final int fragment_style_select_location = 2130903109;
    public static final int fragment_style_tweet_list = 2130903110;
    public static final int fragment_style_user_list = 2130903111;
    public static final int fragment_top = 2130903112;
    public static final int licence_update = 2130903113;
    public static final int list_container = 2130903114;
    public static final int list_item_bottom = 2130903115;
    public static final int list_item_middle = 2130903116;
    public static final int list_item_single = 2130903117;
    public static final int list_item_top = 2130903118;
    public static final int listitem_chat = 2130903119;
    public static final int listitem_chat_self = 2130903120;
    public static final int listitem_chatlist = 2130903121;
    public static final int listitem_sku = 2130903122;
    /**
     * The six messenger_button_send_ layouts run 2130903123 to 2130903128: three blue sizes first,
     * then the same three in white.
     */
    public static final int messenger_button_send_blue_large = 2130903123;
    public static final int messenger_button_send_blue_round = 2130903124;
    public static final int messenger_button_send_blue_small = 2130903125;
    public static final int messenger_button_send_white_large = 2130903126;
    public static final int messenger_button_send_white_round = 2130903127;
    public static final int messenger_button_send_white_small = 2130903128;
    /**
     * The notification_ layouts run 2130903129 to 2130903136, with the two media action layouts
     * ahead of the templates.
     */
    public static final int notification_media_action = 2130903129;
    public static final int notification_media_cancel_action = 2130903130;
    public static final int notification_template_big_media = 2130903131;
    public static final int notification_template_big_media_narrow = 2130903132;
    public static final int notification_template_lines = 2130903133;
    public static final int notification_template_media = 2130903134;
    public static final int notification_template_part_chronometer = 2130903135;
    public static final int notification_template_part_time = 2130903136;
    public static final int number_indicator_spinner = 2130903137;
    /**
     * The four place_autocomplete_ layouts take 2130903138 through 2130903141.
     */
    public static final int place_autocomplete_fragment = 2130903138;
    public static final int place_autocomplete_item_powered_by_google = 2130903139;
    public static final int place_autocomplete_item_prediction = 2130903140;
    public static final int place_autocomplete_progress = 2130903141;
    public static final int popup = 2130903142;
    public static final int progress_dialog = 2130903143;
    public static final int rectangle_fb = 2130903144;
    public static final int select_dialog_item_material = 2130903145;
    public static final int select_dialog_multichoice_material = 2130903146;
    public static final int select_dialog_singlechoice_material = 2130903147;
    public static final int snackbar = 2130903148;
    public static final int support_simple_spinner_dropdown_item = 2130903149;
    public static final int taginput = 2130903150;
    public static final int titlebar = 2130903151;
    /**
     * uitableview_activity is the last field, 2130903152 = 0x7F030070, entry 112, which with the
     * first entry 0 gives the 113 layout constants declared here.
     */
    public static final int uitableview_activity = 2130903152;
}
