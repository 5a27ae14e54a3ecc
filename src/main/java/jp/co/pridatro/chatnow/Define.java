/*
 * Holds app-wide constants: identifiers, server endpoints, request codes, feature switches and the
 * warning text about handing user information to police. Several fields are not final, so they can
 * be reassigned at run time. isDebugBuild returns false for any context.
 */
package jp.co.pridatro.chatnow;

import android.content.Context;
import android.os.Build;

public final class Define {
    public static String BUNDLE_ID = "jp.co.geekage.428at";
    public static String ADURL = "http://data1.example/app/jp.co.pridatro.chatnow/info7.json";

    public static final int SUPPORT_SDK_VERSION = Build.VERSION_CODES.JELLY_BEAN;

    public static final String GA_ID = "UA-XXXXXXXX-X";
    public static String ATTR_SUFFIX0 = "";
    public static String ATTR_SUFFIX1 =  "";
    public static String ATTR_LABEL0 = "";
    public static String ATTR_LABEL1 = "";
    public static final String DISPLAY_NAME = "GYARURU";

    /**
     * Request codes for activity results. They must stay distinct so that each result can be told
     * apart.
     */
    public static final int REQUEST_GALLERY = 1001;
    public static final int REQUEST_GALLERY_RESULT = 1002;
    public static final int REQUEST_CAMERA = 1021;
    public static final int REQUEST_CROP = 1022;
    public static final int REQUEST_PLACEPICKER = 1023;

    public static final boolean ALLOW_UNDER_18 = false;
    public static final boolean SHOW_GYARURU_GAME = true;
    public static final String STYLE_API_URL = "http://style.example/api/photo/v1/";
    public static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";

    /**
     * Static fields initialize in textual order, so APP_ID must stay above HELPURL and EURAURL,
     * which embed it. Reassigning APP_ID later does not change those two.
     */
    public static String APP_ID = "ChatNow";
    public static String URLPREFIX = "http://site.example" + "/app/api/";
    public static String HELPURL = "http://site.example" + "/app/help/" + Define.APP_ID + "/" + "index_android.html";
    public static String EURAURL = "http://site.example" + "/app/terms/" + Define.APP_ID + "/" + "terms-ja_JP.html";
    public static final String GCM_SENDER_ID_DEBUG = "YOUR_GCM_SENDER_ID";
    public static final String GCM_SENDER_ID_RELEASE = "YOUR_GCM_SENDER_ID";

    /**
     * Title and body of the warning. The body is joined from three paragraphs, each ending in an
     * embedded newline except the last.
     */
    public static final String WARNING_TITLE = "警察への個人情報提供について";
    public static final String WARGING_MSG = "このアプリは出会い系サイトではないのでサクラは一切いません。すべてのユーザーは実在しているので、皆さんが楽しくアプリを使えるよう利用規約を厳守してお楽しみ下さい。\n" +
            "もし事件があったり、他ユーザーからの被害届があった場合、当アプリでは端末情報など全ての情報を警察に提供しています。\n" +
            "特に未成年者との連絡先交換、強姦や援助交際、卑猥な写真を送信させる等、青少年保護育成条例や児童買春・児童ポルノ法に違反する行為は厳重に処罰されていますので規約に違反する行為は絶対におやめ下さい。";

    protected final static int DEBUG_SIGNATURE_HASH[] = new int[] {
            213844816,
            190475238
    };

    protected static Boolean _isDebugBuild = null;
    public static boolean isDebugBuild(Context context) {
        return false;
    }
}
