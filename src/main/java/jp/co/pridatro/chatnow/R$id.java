/*
 * Maps view-identifier names to the int values Android uses at run time to look up views and
 * related ids. Every field is a public static final int, so the compiler copies the value into any
 * class that reads it, and a changed value only reaches those classes once they are recompiled.
 * Each value packs a package byte, a type byte and an entry index as 0xPPTTEEEE. Every value here
 * lies between 2131558400 and 2131558755, so all share the prefix 0x7F0D and differ only in the
 * entry. Fields are declared in name order, not value order, so a field's position says nothing
 * about its number.
 */
package jp.co.pridatro.chatnow;

/**
 * The class is final and all of its fields are static, so callers read the constants directly as
 * R$id.name and never need an instance. Any value here must agree with the resource table packaged
 * with the app; a lookup with a number that table does not hold finds the wrong view or none.
 */
public final class R$id {
    /**
     * The public no-argument constructor only chains to Object's; an instance holds no state and
     * gives access to nothing the static fields don't already provide.
     */
    public R$id()
    {
        super();
    }

    /**
     * accent = 2131558400 = 0x7F0D0000: package 0x7F, type 0x0D, entry 0. It is the lowest value
     * in the class, so any field's entry index is its value minus 2131558400.
     */
    public static final int accent = 2131558400;
    /**
     * action0 follows accent by name, but its value 2131558715 = 0x7F0D013B is entry 315, so name
     * order and numeric order differ.
     */
    public static final int action0 = 2131558715;
    public static final int action_bar = 2131558505;
    public static final int action_bar_activity_content = 2131558401;
    public static final int action_bar_container = 2131558504;
    public static final int action_bar_root = 2131558500;
    public static final int action_bar_spinner = 2131558402;
    public static final int action_bar_subtitle = 2131558474;
    public static final int action_bar_title = 2131558473;
    public static final int action_context_bar = 2131558506;
    public static final int action_divider = 2131558719;
    public static final int action_menu_divider = 2131558403;
    public static final int action_menu_presenter = 2131558404;
    public static final int action_mode_bar = 2131558502;
    public static final int action_mode_bar_stub = 2131558501;
    public static final int action_mode_close_button = 2131558475;
    /**
     * action_settings holds the highest value in the class, 2131558755 = 0x7F0D0163, entry 355, so
     * every entry index here lies between 0 and 355 and fits the 16-bit entry field with room to
     * spare.
     */
    public static final int action_settings = 2131558755;
    public static final int activity_chooser_view_content = 2131558476;
    /**
     * ad_container_header (2131558539) and ad_container_footer (2131558540) are adjacent entries,
     * but the footer sorts first by name; pair them by name, not by their order in this list.
     */
    public static final int ad_container_footer = 2131558540;
    public static final int ad_container_header = 2131558539;
    public static final int ad_rect = 2131558574;
    public static final int ad_rect_before = 2131558572;
    public static final int ad_view = 2131558638;
    public static final int adjust_height = 2131558441;
    public static final int adjust_width = 2131558442;
    public static final int alertTitle = 2131558488;
    public static final int always = 2131558446;
    public static final int auto = 2131558454;
    public static final int automatic = 2131558468;
    public static final int badge = 2131558712;
    public static final int beginning = 2131558438;
    public static final int blue = 2131558616;
    /**
     * border0 is 2131558405 and border1 is 2131558406; these two sit in the low block of values
     * shared with home, up and the progress_ ids.
     */
    public static final int border0 = 2131558405;
    public static final int border1 = 2131558406;
    public static final int bottom = 2131558462;
    public static final int box_count = 2131558460;
    /**
     * Wherever a btn_ name has a _text companion, the companion's value is exactly one higher:
     * btn_clear 2131558680 and btn_clear_text 2131558681, btn_comment 2131558649 and 2131558650,
     * btn_like 2131558651 and 2131558652, btn_main 2131558673 and btn_main_text 2131558674,
     * btn_search 2131558682 and btn_search_text 2131558683. btn_main_image continues that run at
     * 2131558675.
     */
    public static final int btn_back = 2131558637;
    public static final int btn_callme = 2131558653;
    public static final int btn_callme_id_help = 2131558678;
    public static final int btn_clear = 2131558680;
    public static final int btn_clear_text = 2131558681;
    public static final int btn_close = 2131558702;
    public static final int btn_comment = 2131558649;
    public static final int btn_comment_text = 2131558650;
    public static final int btn_disable = 2131558535;
    public static final int btn_etc = 2131558573;
    public static final int btn_female = 2131558576;
    public static final int btn_follow = 2131558602;
    public static final int btn_gps = 2131558686;
    public static final int btn_home = 2131558639;
    public static final int btn_inbox = 2131558597;
    public static final int btn_left = 2131558749;
    public static final int btn_like = 2131558651;
    public static final int btn_like_text = 2131558652;
    public static final int btn_main = 2131558673;
    public static final int btn_main_image = 2131558675;
    public static final int btn_main_text = 2131558674;
    public static final int btn_male = 2131558577;
    public static final int btn_new_post = 2131558645;
    public static final int btn_new_user = 2131558642;
    public static final int btn_news = 2131558596;
    public static final int btn_notify = 2131558603;
    public static final int btn_notify_chat = 2131558689;
    public static final int btn_notify_style = 2131558688;
    public static final int btn_ok = 2131558526;
    public static final int btn_popular_post = 2131558646;
    public static final int btn_popular_user = 2131558643;
    public static final int btn_post_comment = 2131558607;
    public static final int btn_right = 2131558752;
    public static final int btn_search = 2131558682;
    public static final int btn_search_post = 2131558647;
    public static final int btn_search_text = 2131558683;
    public static final int btn_search_user = 2131558644;
    public static final int btn_share = 2131558660;
    public static final int btn_show_more_comment = 2131558661;
    public static final int btn_toggle = 2131558605;
    /**
     * button_cancel (2131558635) is one below button_accept (2131558636) although it sorts after
     * it by name.
     */
    public static final int button = 2131558461;
    public static final int buttonPanel = 2131558483;
    public static final int button_accept = 2131558636;
    public static final int button_cancel = 2131558635;
    public static final int buttonflat = 2131558747;
    public static final int buttonsContainer = 2131558704;
    public static final int cancel_action = 2131558716;
    public static final int cancel_button = 2131558622;
    public static final int center = 2131558465;
    public static final int center_marker = 2131558407;
    public static final int chat_bar = 2131558523;
    public static final int chat_grid_view = 2131558691;
    public static final int checkbox = 2131558497;
    public static final int chevron = 2131558708;
    public static final int chronometer = 2131558722;
    public static final int collapseActionView = 2131558447;
    /**
     * The com_facebook_ ids carry their own prefix but share the 0x7F0D type with the app's ids,
     * so renaming or renumbering any of them must keep its value distinct from every other value
     * in this class.
     */
    public static final int com_facebook_body_frame = 2131558624;
    public static final int com_facebook_button_xout = 2131558626;
    public static final int com_facebook_device_auth_instructions = 2131558619;
    public static final int com_facebook_device_dialog_title = 2131558618;
    public static final int com_facebook_fragment_container = 2131558617;
    public static final int com_facebook_login_activity_progress_bar = 2131558623;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131558628;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131558627;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131558625;
    public static final int confirmation_code = 2131558620;
    public static final int container = 2131558536;
    public static final int container_category_news = 2131558698;
    public static final int container_category_style0 = 2131558694;
    public static final int container_category_style1 = 2131558695;
    public static final int content = 2131558711;
    public static final int contentDialog = 2131558632;
    public static final int contentPanel = 2131558489;
    public static final int contentSelector = 2131558612;
    public static final int custom = 2131558495;
    public static final int customPanel = 2131558494;
    public static final int dark = 2131558455;
    public static final int decor_content_parent = 2131558503;
    public static final int default_activity_button = 2131558479;
    public static final int dialog_rootView = 2131558631;
    public static final int disableHome = 2131558424;
    public static final int discard = 2131558630;
    public static final int display_always = 2131558469;
    public static final int edit_query = 2131558507;
    public static final int empty_view = 2131558522;
    public static final int end = 2131558439;
    public static final int end_padder = 2131558727;
    public static final int expand_activities_button = 2131558477;
    public static final int expanded_menu = 2131558496;
    /**
     * Read in value order, 2131558690 through 2131558699 run header, content, footer for three
     * sections in turn: header_category_chat 690, chat_grid_view 691, footer_btn_category_chat
     * 692; header_category_style 693, container_category_style0 694, container_category_style1
     * 695, footer_btn_category_style 696; header_category_news 697, container_category_news 698,
     * footer_btn_category_news 699.
     */
    public static final int footer_btn_category_chat = 2131558692;
    public static final int footer_btn_category_news = 2131558699;
    public static final int footer_btn_category_style = 2131558696;
    public static final int green = 2131558615;
    public static final int grid_view = 2131558569;
    public static final int header_category_chat = 2131558690;
    public static final int header_category_news = 2131558697;
    public static final int header_category_style = 2131558693;
    public static final int home = 2131558408;
    public static final int homeAsUp = 2131558425;
    public static final int hybrid = 2131558443;
    public static final int icon = 2131558481;
    public static final int icon_only = 2131558451;
    public static final int ifRoom = 2131558448;
    public static final int image = 2131558478;
    public static final int imageView1 = 2131558700;
    public static final int info = 2131558726;
    public static final int inline = 2131558463;
    public static final int itemContainer = 2131558705;
    public static final int itemCount = 2131558707;
    public static final int item_touch_helper_previous_elevation = 2131558409;
    public static final int iv = 2131558593;
    public static final int iv_bg = 2131558581;
    public static final int iv_icon = 2131558709;
    public static final int iv_logo = 2131558687;
    public static final int iv_photo = 2131558550;
    public static final int iv_stamp = 2131558710;
    public static final int iv_sub = 2131558594;
    public static final int iv_title = 2131558751;
    public static final int iv_user = 2131558599;
    public static final int large = 2131558471;
    public static final int lbl_attr = 2131558559;
    public static final int left = 2131558466;
    public static final int light = 2131558456;
    public static final int line1 = 2131558720;
    public static final int line3 = 2131558724;
    public static final int list = 2131558521;
    public static final int listMode = 2131558421;
    public static final int list_item = 2131558480;
    public static final int map_fragment = 2131558685;
    public static final int media_actions = 2131558718;
    public static final int message = 2131558634;
    public static final int message_scrollView = 2131558633;
    public static final int messenger_send_button = 2131558714;
    public static final int middle = 2131558440;
    public static final int mini = 2131558437;
    public static final int msg_badge = 2131558598;
    public static final int multiply = 2131558432;
    public static final int native_action_btn = 2131558744;
    /**
     * The native_ names form one contiguous run from native_ad_container 2131558738 through
     * native_ad_choice_container 2131558745. In value order the container comes first, then icon,
     * title, cover image, body, social context and action button.
     */
    public static final int native_ad_body = 2131558742;
    public static final int native_ad_choice_container = 2131558745;
    public static final int native_ad_container = 2131558738;
    public static final int native_ad_cover_image = 2131558741;
    public static final int native_icon = 2131558739;
    public static final int native_social_context = 2131558743;
    public static final int native_title = 2131558740;
    public static final int never = 2131558449;
    public static final int never_display = 2131558470;
    public static final int news_notify = 2131558410;
    public static final int news_service = 2131558411;
    public static final int none = 2131558426;
    public static final int normal = 2131558422;
    public static final int number_indicator_spinner_content = 2131558728;
    public static final int open_graph = 2131558457;
    public static final int page = 2131558458;
    /**
     * Each pane_ id is followed in value order by the fields it names: pane_photo 2131558549,
     * iv_photo 550; pane_name 552, txt_lastname 553, txt_firstname 554; pane_birthday 555,
     * txt_birthday 556, txt_birthday_footer 557; pane_attr 558, lbl_attr 559, txt_attr 560;
     * pane_introduction 561, txt_introduction 562.
     */
    public static final int pane_attr = 2131558558;
    public static final int pane_birthday = 2131558555;
    public static final int pane_comment_input = 2131558604;
    public static final int pane_comments = 2131558658;
    public static final int pane_followers = 2131558667;
    public static final int pane_footer_menu = 2131558648;
    public static final int pane_friends = 2131558665;
    public static final int pane_introduction = 2131558561;
    public static final int pane_likes = 2131558656;
    public static final int pane_name = 2131558552;
    public static final int pane_nickname = 2131558524;
    public static final int pane_photo = 2131558549;
    public static final int pane_posts = 2131558669;
    public static final int pane_stamp = 2131558608;
    public static final int pane_stamp_tab = 2131558610;
    public static final int pane_treatme = 2131558568;
    public static final int pane_tweet_list = 2131558664;
    public static final int parentPanel = 2131558485;
    public static final int photo_request_chat_profile = 2131558412;
    public static final int photo_request_style_profile = 2131558413;
    public static final int photo_request_style_tweet = 2131558414;
    /**
     * The place_autocomplete_ ids form one contiguous block, from the search button at 2131558729
     * through the secondary prediction text at 2131558736. They are eight consecutive values, with
     * the separator at 2131558732.
     */
    public static final int place_autocomplete_clear_button = 2131558731;
    public static final int place_autocomplete_powered_by_google = 2131558733;
    public static final int place_autocomplete_prediction_primary_text = 2131558735;
    public static final int place_autocomplete_prediction_secondary_text = 2131558736;
    public static final int place_autocomplete_progress = 2131558734;
    public static final int place_autocomplete_search_button = 2131558729;
    public static final int place_autocomplete_search_input = 2131558730;
    public static final int place_autocomplete_separator = 2131558732;
    public static final int progressBar1 = 2131558582;
    public static final int progressBarCircularIndetermininate = 2131558737;
    public static final int progress_bar = 2131558621;
    public static final int progress_circular = 2131558415;
    public static final int progress_horizontal = 2131558416;
    public static final int radio = 2131558499;
    public static final int red = 2131558614;
    public static final int refresh = 2131558528;
    public static final int refresh_empty = 2131558529;
    public static final int right = 2131558467;
    public static final int rootSelector = 2131558611;
    public static final int root_container = 2131558580;
    public static final int satellite = 2131558444;
    public static final int save = 2131558629;
    public static final int screen = 2131558433;
    public static final int scrollIndicatorDown = 2131558493;
    public static final int scrollIndicatorUp = 2131558490;
    public static final int scrollView = 2131558491;
    public static final int scroll_view = 2131558663;
    public static final int search_badge = 2131558509;
    public static final int search_bar = 2131558508;
    public static final int search_button = 2131558510;
    public static final int search_close_btn = 2131558515;
    public static final int search_edit_frame = 2131558511;
    public static final int search_go_btn = 2131558517;
    public static final int search_mag_icon = 2131558512;
    public static final int search_plate = 2131558513;
    public static final int search_src_text = 2131558514;
    public static final int search_voice_btn = 2131558518;
    public static final int select_dialog_listview = 2131558519;
    public static final int setting_container = 2131558563;
    public static final int shape_bacground = 2131558754;
    public static final int shortcut = 2131558498;
    public static final int showCustom = 2131558427;
    public static final int showHome = 2131558428;
    public static final int showTitle = 2131558429;
    public static final int small = 2131558472;
    public static final int snackbar = 2131558746;
    public static final int spacer = 2131558484;
    public static final int split_action_bar = 2131558417;
    public static final int src_atop = 2131558434;
    public static final int src_in = 2131558435;
    public static final int src_over = 2131558436;
    public static final int standard = 2131558452;
    public static final int status_bar_latest_event_content = 2131558717;
    public static final int submit_area = 2131558516;
    public static final int subtitle = 2131558706;
    public static final int sv_stamp = 2131558609;
    public static final int tabMode = 2131558423;
    /**
     * The tab_ ids come in two separate runs of consecutive values. tab_wrapper 2131558541 through
     * tab_badge_ad 2131558548 covers people, chat list and its badge, my profile, etc and ad.
     * tab_ranking 2131558584 through tab_profile 2131558589 covers ranking, timeline, find,
     * message, badge and profile.
     */
    public static final int tab_ad = 2131558547;
    public static final int tab_badge = 2131558588;
    public static final int tab_badge_ad = 2131558548;
    public static final int tab_chat_list = 2131558543;
    public static final int tab_chat_list_badge = 2131558544;
    public static final int tab_container = 2131558641;
    public static final int tab_etc = 2131558546;
    public static final int tab_find = 2131558586;
    public static final int tab_info_category = 2131558418;
    public static final int tab_info_color = 2131558419;
    public static final int tab_message = 2131558587;
    public static final int tab_my_profile = 2131558545;
    public static final int tab_people = 2131558542;
    public static final int tab_profile = 2131558589;
    public static final int tab_ranking = 2131558584;
    public static final int tab_scroller = 2131558640;
    public static final int tab_timeline = 2131558585;
    public static final int tab_wrapper = 2131558541;
    public static final int tableView = 2131558753;
    /**
     * The numeric suffixes do not order the values: tableView1 is 2131558530, tableView0 is
     * 2131558531, tableView2 is 2131558532 and tableView999 is 2131558533. The plain tableView at
     * 2131558753 is outside that run entirely.
     */
    public static final int tableView0 = 2131558531;
    public static final int tableView1 = 2131558530;
    public static final int tableView2 = 2131558532;
    public static final int tableView999 = 2131558533;
    public static final int terrain = 2131558445;
    public static final int text = 2131558725;
    public static final int text2 = 2131558723;
    public static final int textSpacerNoButtons = 2131558492;
    public static final int textView2 = 2131558578;
    public static final int ticker_wv = 2131558538;
    public static final int time = 2131558721;
    public static final int title = 2131558482;
    public static final int title_badge = 2131558750;
    public static final int title_bar = 2131558537;
    public static final int title_bar_root = 2131558748;
    public static final int title_template = 2131558487;
    public static final int top = 2131558464;
    public static final int topPanel = 2131558486;
    public static final int tv_chat = 2131558565;
    public static final int tv_news = 2131558567;
    public static final int tv_style = 2131558566;
    public static final int tv_type = 2131558564;
    public static final int txt_age = 2131558571;
    public static final int txt_attr = 2131558560;
    public static final int txt_birthday = 2131558556;
    public static final int txt_birthday_footer = 2131558557;
    public static final int txt_callme_id = 2131558679;
    public static final int txt_category = 2131558662;
    public static final int txt_comments = 2131558659;
    public static final int txt_count = 2131558601;
    public static final int txt_count_icon = 2131558600;
    public static final int txt_date = 2131558592;
    public static final int txt_eura = 2131558579;
    public static final int txt_firstname = 2131558554;
    public static final int txt_followers = 2131558668;
    public static final int txt_friends = 2131558666;
    public static final int txt_gender = 2131558672;
    public static final int txt_hair = 2131558677;
    public static final int txt_height = 2131558676;
    /**
     * txt_id (2131558525) and txt_my_id (2131558527) are two entries apart, with btn_ok at
     * 2131558526 between them.
     */
    public static final int txt_id = 2131558525;
    public static final int txt_info = 2131558595;
    public static final int txt_introduction = 2131558562;
    public static final int txt_keyword = 2131558684;
    public static final int txt_lastname = 2131558553;
    public static final int txt_likes = 2131558657;
    public static final int txt_location = 2131558671;
    public static final int txt_message = 2131558654;
    public static final int txt_my_id = 2131558527;
    public static final int txt_name = 2131558570;
    public static final int txt_nickname = 2131558551;
    public static final int txt_posts = 2131558670;
    public static final int txt_price = 2131558713;
    public static final int txt_send_message = 2131558606;
    public static final int txt_site_title = 2131558591;
    public static final int txt_sub_title = 2131558701;
    public static final int txt_tag = 2131558655;
    public static final int txt_title = 2131558590;
    public static final int txt_version = 2131558534;
    public static final int unknown = 2131558459;
    public static final int up = 2131558420;
    public static final int useLogo = 2131558430;
    public static final int viewColor = 2131558613;
    public static final int viewsContainer = 2131558703;
    public static final int web = 2131558520;
    public static final int web_view = 2131558575;
    public static final int wide = 2131558453;
    public static final int withText = 2131558450;
    public static final int wrap_content = 2131558431;
    /**
     * wrapper is the last declaration by name, but its value 2131558583 is mid-range. A new field
     * needs both its alphabetical slot and an entry value matching the packaged resource table;
     * appending after the current highest value alone is not enough.
     */
    public static final int wrapper = 2131558583;
}
