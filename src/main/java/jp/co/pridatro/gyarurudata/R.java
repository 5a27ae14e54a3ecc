package jp.co.pridatro.gyarurudata;

public final class R {
    public static final class anim {
        public static final int dropdown_in = 0x7f04000e;
        public static final int dropdown_in_more = 0x7f04000f;
        public static final int dropdown_out = 0x7f040010;
        public static final int dropdown_out_more = 0x7f040011;
        public static final int slide_left_in = 0x7f040015;
        public static final int slide_left_out = 0x7f040016;
        public static final int slide_right_in = 0x7f040017;
        public static final int slide_right_out = 0x7f040018;
    }
    public static final class attr {
        public static final int adSize = 0x7f010020;
        public static final int adSizes = 0x7f010021;
        public static final int adUnitId = 0x7f010022;
        public static final int buttonSize = 0x7f0100f1;
        public static final int circleCrop = 0x7f0100c7;
        public static final int colorScheme = 0x7f0100f2;
        public static final int imageAspectRatio = 0x7f0100c6;
        public static final int imageAspectRatioAdjust = 0x7f0100c5;
        public static final int scopeUris = 0x7f0100f3;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0c0037;
        public static final int common_google_signin_btn_text_dark = 0x7f0c009c;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0c0038;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0c0039;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0c003a;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0c003b;
        public static final int common_google_signin_btn_text_light = 0x7f0c009d;
        public static final int common_google_signin_btn_text_light_default = 0x7f0c003c;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0c003d;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0c003e;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0c003f;
        public static final int common_plus_signin_btn_text_dark = 0x7f0c009e;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0c0040;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0c0041;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0c0042;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0c0043;
        public static final int common_plus_signin_btn_text_light = 0x7f0c009f;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0c0044;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0c0045;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0c0046;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0c0047;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f02008d;
        public static final int common_google_signin_btn_icon_dark = 0x7f02008e;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02008f;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020090;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020091;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020092;
        public static final int common_google_signin_btn_icon_light = 0x7f020093;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f020094;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020095;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020096;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020097;
        public static final int common_google_signin_btn_text_dark = 0x7f020098;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020099;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02009a;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02009b;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f02009c;
        public static final int common_google_signin_btn_text_light = 0x7f02009d;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f02009e;
        public static final int common_google_signin_btn_text_light_focused = 0x7f02009f;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200a0;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0200a1;
        public static final int common_ic_googleplayservices = 0x7f0200a2;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0200a3;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200a4;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200a5;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200a6;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200a7;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200a8;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200a9;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200aa;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200ab;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200ac;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200ad;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200ae;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200af;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200b0;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200b1;
        public static final int common_plus_signin_btn_text_light = 0x7f0200b2;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200b3;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200b4;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200b5;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200b6;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0d0029;
        public static final int adjust_width = 0x7f0d002a;
        public static final int auto = 0x7f0d0036;
        public static final int dark = 0x7f0d0037;
        public static final int icon_only = 0x7f0d0033;
        public static final int light = 0x7f0d0038;
        public static final int none = 0x7f0d001a;
        public static final int root_container = 0x7f0d00b4;
        public static final int standard = 0x7f0d0034;
        public static final int web = 0x7f0d0078;
        public static final int wide = 0x7f0d0035;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0004;
    }
    public static final class layout {
        public static final int activity_browser = 0x7f030019;
        public static final int activity_startup = 0x7f030026;
        public static final int dialog_progress = 0x7f030038;
    }
    public static final class string {
        public static final int accept = 0x7f070058;
        public static final int app_name = 0x7f070047;
        public static final int common_google_play_services_api_unavailable_text = 0x7f070024;
        public static final int common_google_play_services_enable_button = 0x7f070025;
        public static final int common_google_play_services_enable_text = 0x7f070026;
        public static final int common_google_play_services_enable_title = 0x7f070027;
        public static final int common_google_play_services_install_button = 0x7f070028;
        public static final int common_google_play_services_install_text_phone = 0x7f070029;
        public static final int common_google_play_services_install_text_tablet = 0x7f07002a;
        public static final int common_google_play_services_install_title = 0x7f07002b;
        public static final int common_google_play_services_invalid_account_text = 0x7f07002c;
        public static final int common_google_play_services_invalid_account_title = 0x7f07002d;
        public static final int common_google_play_services_network_error_text = 0x7f07002e;
        public static final int common_google_play_services_network_error_title = 0x7f07002f;
        public static final int common_google_play_services_notification_ticker = 0x7f070030;
        public static final int common_google_play_services_resolution_required_text = 0x7f070031;
        public static final int common_google_play_services_resolution_required_title = 0x7f070032;
        public static final int common_google_play_services_restricted_profile_text = 0x7f070033;
        public static final int common_google_play_services_restricted_profile_title = 0x7f070034;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f070035;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f070036;
        public static final int common_google_play_services_unknown_issue = 0x7f070037;
        public static final int common_google_play_services_unsupported_text = 0x7f070038;
        public static final int common_google_play_services_unsupported_title = 0x7f070039;
        public static final int common_google_play_services_update_button = 0x7f07003a;
        public static final int common_google_play_services_update_text = 0x7f07003b;
        public static final int common_google_play_services_update_title = 0x7f07003c;
        public static final int common_google_play_services_updating_text = 0x7f07003d;
        public static final int common_google_play_services_updating_title = 0x7f07003e;
        public static final int common_google_play_services_wear_update_text = 0x7f07003f;
        public static final int common_open_on_phone = 0x7f070040;
        public static final int common_signin_button_text = 0x7f070041;
        public static final int common_signin_button_text_long = 0x7f070042;
        public static final int create_calendar_message = 0x7f07005b;
        public static final int create_calendar_title = 0x7f07005c;
        public static final int decline = 0x7f07005e;
        public static final int store_picture_message = 0x7f070062;
        public static final int store_picture_title = 0x7f070063;
    }
    public static final class style {
        public static final int Theme_CustomProgressDialog = 0x7f0a010d;
        public static final int Theme_IAPTheme = 0x7f0a010e;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010020, 0x7f010021, 0x7f010022 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 0x7f0100c5, 0x7f0100c6, 0x7f0100c7 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f0100f1, 0x7f0100f2, 0x7f0100f3 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
