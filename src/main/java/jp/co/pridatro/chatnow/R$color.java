/*
 * Maps color resource names from the app and its bundled libraries to the int IDs that Android
 * resource lookups take. Each value is a static final int, so Java copies it into every class that
 * reads it, and a changed number reaches those classes only when they are rebuilt. All 164 IDs
 * share the high half 0x7F0C and differ only in a low 16-bit entry number from 0 to 163. The class
 * holds no state and needs no call order; callers read the constants directly.
 */
package jp.co.pridatro.chatnow;

/**
 * Final, with only static fields, so constants are read by name as R$color.name; their position in
 * this listing says nothing about their value.
 */
public final class R$color {
    /**
     * Worked ID: 2131493008 is 0x7F0C0090. That is 2130706432 (0x7F000000), plus 12 × 65536 =
     * 786432 for type byte 0x0C, plus entry 0x90 = 144. This field opens a second block of 20
     * entries, 144 to 163. They belong to fields spread through the list: several abc_ fields, two
     * com_facebook_ text colors, the common_ base names, switch_thumb_material_*, text and
     * text_color_selector. Within that block the numbers rise in listing order.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131493008;
    public static final int abc_background_cache_hint_selector_material_light = 2131493009;
    public static final int abc_color_highlight_material = 2131493010;
    /**
     * 2131492864 is exactly 0x7F0C0000, entry 0. The 144 fields outside the high block take
     * entries 0 to 143 in listing order. This field gets 0 because the three fields above it
     * belong to the high block.
     */
    public static final int abc_input_method_navigation_guard = 2131492864;
    public static final int abc_primary_text_disable_only_material_dark = 2131493011;
    public static final int abc_primary_text_disable_only_material_light = 2131493012;
    public static final int abc_primary_text_material_dark = 2131493013;
    public static final int abc_primary_text_material_light = 2131493014;
    /**
     * Its _normal, _pressed and _selected variants below hold entries 1 to 3, but this base name
     * is entry 151 (2131493015 − 2131492864). So an ID cannot be found by adding an offset to a
     * similar name's ID.
     */
    public static final int abc_search_url_text = 2131493015;
    public static final int abc_search_url_text_normal = 2131492865;
    public static final int abc_search_url_text_pressed = 2131492866;
    public static final int abc_search_url_text_selected = 2131492867;
    public static final int abc_secondary_text_material_dark = 2131493016;
    public static final int abc_secondary_text_material_light = 2131493017;
    /**
     * 2131492868 is entry 4, one past abc_search_url_text_selected; first-block fields step by 1
     * from line to line, skipping over high-block fields listed between them.
     */
    public static final int accent = 2131492868;
    public static final int accent_material_dark = 2131492869;
    public static final int accent_material_light = 2131492870;
    public static final int alert_text = 2131492871;
    public static final int background = 2131492872;
    public static final int background_floating_material_dark = 2131492873;
    public static final int background_floating_material_light = 2131492874;
    public static final int background_material_dark = 2131492875;
    public static final int background_material_light = 2131492876;
    public static final int base_end_color_default = 2131492877;
    public static final int base_end_color_pressed = 2131492878;
    public static final int base_start_color_default = 2131492879;
    public static final int base_start_color_pressed = 2131492880;
    public static final int bright_foreground_disabled_material_dark = 2131492881;
    public static final int bright_foreground_disabled_material_light = 2131492882;
    public static final int bright_foreground_inverse_material_dark = 2131492883;
    public static final int bright_foreground_inverse_material_light = 2131492884;
    public static final int bright_foreground_material_dark = 2131492885;
    public static final int bright_foreground_material_light = 2131492886;
    public static final int btn_chat_primary_bg = 2131492887;
    public static final int btn_chat_primary_pressed = 2131492888;
    public static final int btn_chat_primary_text = 2131492889;
    public static final int btn_other_bg = 2131492890;
    public static final int btn_other_text = 2131492891;
    public static final int button_material_dark = 2131492892;
    public static final int button_material_light = 2131492893;
    public static final int cardview_dark_background = 2131492894;
    public static final int cardview_light_background = 2131492895;
    public static final int cardview_shadow_end_color = 2131492896;
    public static final int cardview_shadow_start_color = 2131492897;
    public static final int chat_accent = 2131492898;
    public static final int chat_bg = 2131492899;
    public static final int chat_cell_bg_introduction = 2131492900;
    public static final int com_facebook_blue = 2131492901;
    public static final int com_facebook_button_background_color = 2131492902;
    public static final int com_facebook_button_background_color_disabled = 2131492903;
    public static final int com_facebook_button_background_color_focused = 2131492904;
    public static final int com_facebook_button_background_color_focused_disabled = 2131492905;
    public static final int com_facebook_button_background_color_pressed = 2131492906;
    public static final int com_facebook_button_background_color_selected = 2131492907;
    public static final int com_facebook_button_border_color_focused = 2131492908;
    public static final int com_facebook_button_login_silver_background_color = 2131492909;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131492910;
    public static final int com_facebook_button_send_background_color = 2131492911;
    public static final int com_facebook_button_send_background_color_pressed = 2131492912;
    public static final int com_facebook_button_text_color = 2131493018;
    public static final int com_facebook_device_auth_text = 2131492913;
    public static final int com_facebook_likeboxcountview_border_color = 2131492914;
    public static final int com_facebook_likeboxcountview_text_color = 2131492915;
    public static final int com_facebook_likeview_text_color = 2131492916;
    public static final int com_facebook_messenger_blue = 2131492917;
    public static final int com_facebook_send_button_text_color = 2131493019;
    public static final int com_facebook_share_button_text_color = 2131492918;
    public static final int common_action_bar_splitter = 2131492919;
    /**
     * The common_google_signin dark and light base names are entries 156 and 157, while their
     * _default, _disabled, _focused and _pressed variants are entries 56 to 63. The
     * common_plus_signin set below repeats this pattern with 158, 159 and 64 to 71.
     */
    public static final int common_google_signin_btn_text_dark = 2131493020;
    public static final int common_google_signin_btn_text_dark_default = 2131492920;
    public static final int common_google_signin_btn_text_dark_disabled = 2131492921;
    public static final int common_google_signin_btn_text_dark_focused = 2131492922;
    public static final int common_google_signin_btn_text_dark_pressed = 2131492923;
    public static final int common_google_signin_btn_text_light = 2131493021;
    public static final int common_google_signin_btn_text_light_default = 2131492924;
    public static final int common_google_signin_btn_text_light_disabled = 2131492925;
    public static final int common_google_signin_btn_text_light_focused = 2131492926;
    public static final int common_google_signin_btn_text_light_pressed = 2131492927;
    public static final int common_plus_signin_btn_text_dark = 2131493022;
    public static final int common_plus_signin_btn_text_dark_default = 2131492928;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131492929;
    public static final int common_plus_signin_btn_text_dark_focused = 2131492930;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131492931;
    public static final int common_plus_signin_btn_text_light = 2131493023;
    public static final int common_plus_signin_btn_text_light_default = 2131492932;
    public static final int common_plus_signin_btn_text_light_disabled = 2131492933;
    public static final int common_plus_signin_btn_text_light_focused = 2131492934;
    public static final int common_plus_signin_btn_text_light_pressed = 2131492935;
    public static final int dim_foreground_disabled_material_dark = 2131492936;
    public static final int dim_foreground_disabled_material_light = 2131492937;
    public static final int dim_foreground_material_dark = 2131492938;
    public static final int dim_foreground_material_light = 2131492939;
    public static final int foreground_material_dark = 2131492940;
    public static final int foreground_material_light = 2131492941;
    public static final int green = 2131492942;
    public static final int highlighted_text_material_dark = 2131492943;
    public static final int highlighted_text_material_light = 2131492944;
    public static final int hint_foreground_material_dark = 2131492945;
    public static final int hint_foreground_material_light = 2131492946;
    public static final int list_selected = 2131492947;
    public static final int material_blue_grey_800 = 2131492948;
    public static final int material_blue_grey_900 = 2131492949;
    public static final int material_blue_grey_950 = 2131492950;
    public static final int material_deep_teal_200 = 2131492951;
    public static final int material_deep_teal_500 = 2131492952;
    public static final int material_grey_100 = 2131492953;
    public static final int material_grey_300 = 2131492954;
    public static final int material_grey_50 = 2131492955;
    public static final int material_grey_600 = 2131492956;
    public static final int material_grey_800 = 2131492957;
    public static final int material_grey_850 = 2131492958;
    public static final int material_grey_900 = 2131492959;
    /**
     * The news_ colors take entries 96 to 103 (2131492960 − 2131492864 = 96). The numbers must
     * match entries in the app's packaged resource table, so an edited value would make lookups
     * return a different color or fail.
     */
    public static final int news_bg = 2131492960;
    public static final int news_sub_text = 2131492961;
    public static final int news_tab_0 = 2131492962;
    public static final int news_tab_1 = 2131492963;
    public static final int news_tab_bg = 2131492964;
    public static final int news_tab_selected = 2131492965;
    public static final int news_tab_text = 2131492966;
    public static final int news_text = 2131492967;
    public static final int online = 2131492968;
    public static final int place_autocomplete_prediction_primary_text = 2131492969;
    public static final int place_autocomplete_prediction_primary_text_highlight = 2131492970;
    public static final int place_autocomplete_prediction_secondary_text = 2131492971;
    public static final int place_autocomplete_search_hint = 2131492972;
    public static final int place_autocomplete_search_text = 2131492973;
    public static final int place_autocomplete_separator = 2131492974;
    public static final int primary_dark_material_dark = 2131492975;
    public static final int primary_dark_material_light = 2131492976;
    public static final int primary_material_dark = 2131492977;
    public static final int primary_material_light = 2131492978;
    public static final int primary_text_default_material_dark = 2131492979;
    public static final int primary_text_default_material_light = 2131492980;
    public static final int primary_text_disabled_material_dark = 2131492981;
    public static final int primary_text_disabled_material_light = 2131492982;
    /**
     * Entries 119 to 122 (2131492983 to 2131492986). Adding 0 to 3 to refresh0 yields the other
     * three only because no other name falls between them in the first block.
     */
    public static final int refresh0 = 2131492983;
    public static final int refresh1 = 2131492984;
    public static final int refresh2 = 2131492985;
    public static final int refresh3 = 2131492986;
    public static final int ripple_material_dark = 2131492987;
    public static final int ripple_material_light = 2131492988;
    public static final int rounded_container_border = 2131492989;
    public static final int secondary_text_default_material_dark = 2131492990;
    public static final int secondary_text_default_material_light = 2131492991;
    public static final int secondary_text_disabled_material_dark = 2131492992;
    public static final int secondary_text_disabled_material_light = 2131492993;
    public static final int style_bg_color = 2131492994;
    public static final int style_border = 2131492995;
    public static final int style_color_0 = 2131492996;
    public static final int style_color_1 = 2131492997;
    public static final int style_tab_active = 2131492998;
    public static final int style_tab_normal = 2131492999;
    public static final int style_tab_tap = 2131493000;
    /**
     * The switch_thumb_disabled_* and _normal_* fields hold entries 137 to 140, but
     * switch_thumb_material_dark and _light jump to 160 and 161 in the high block.
     */
    public static final int switch_thumb_disabled_material_dark = 2131493001;
    public static final int switch_thumb_disabled_material_light = 2131493002;
    public static final int switch_thumb_material_dark = 2131493024;
    public static final int switch_thumb_material_light = 2131493025;
    public static final int switch_thumb_normal_material_dark = 2131493003;
    public static final int switch_thumb_normal_material_light = 2131493004;
    /**
     * Entry 162 in the high block. text_color_selector below is 163, the largest value here at
     * 2131493027 (0x7F0C00A3), while text_color_default and text_color_pressed between them are
     * first-block entries 141 and 142.
     */
    public static final int text = 2131493026;
    public static final int text_color_default = 2131493005;
    public static final int text_color_pressed = 2131493006;
    public static final int text_color_selector = 2131493027;
    /**
     * Entry 143, the last of the first block; entry 144 follows at the top of the list, where the
     * high block begins.
     */
    public static final int thumbColor = 2131493007;

    /**
     * Only a no-argument constructor exists; an instance carries nothing, since every member is
     * static.
     */
    public R$color() {
    }
}
