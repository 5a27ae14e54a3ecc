/*
 * Converts between URL query strings and maps, encodes maps as UTF-8 form bodies, and signs API
 * parameter maps with a timestamp and a SHA-256 digest. It also checks installed apps and intent
 * handlers, and launches an app or opens its install page. url_to_params depends on the private
 * query-name parser, and sign renders its digest through bin2hex. Every method is static and none
 * keeps shared state.
 */
package jp.co.pridatro.gyallgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 
 URLクエリ処理・署名生成用ユーティリティー.

 */
public final class Util {

	/**
	 URLクエリ文字列をMapインスタンスに変換する.

	 URLのクエリで指定されているパラメーターと値を、Mapのキーとバリューに変換して返す.

	 @param url URL.
	 パラメーターはURLのクエリで指定されているものを使う.

	 @return URLクエリ文字列から変換されたMapインスタンス.
	 */
	public static Map <String, ?> url_to_params( String url ) {
		Uri                     query_part;
		Set <String>            names;
		Map <String, String>    params = new HashMap <String, String>(16);

		query_part  = Uri.parse(url);
		// Names come from the private parser, and getQueryParameter returns only the first value
		// for each one, so "a=1&a=2" maps a to "1".
		names       = Util.getQueryParameterNames(query_part);
		for (String name : names) {
			params.put(name, query_part.getQueryParameter(name));
		}

		return params;
	}

	/**
	 MapをWWW FORMで使う文字列に変換する.

	 MapをWWW FORMで使う文字列に変換し、そのbyte列を返す.

	 @param params 変換されるMapインスタンス.

	 @return WWW FORMで使う文字列を表すbyte列.
	 */
	public static byte[] to_form_urlencoded( Map <String, ?> params ) {
		StringBuilder   buf;

		buf = new StringBuilder(1024);
		// Pairs follow the map's iteration order, and Uri.encode percent-encodes each key and
		// value, so {k: "a b"} gives "k=a%20b".
		for (String key : params.keySet()) {
			Object  value;

			value = params.get(key);
			if (0 < buf.length()) {
				buf.append('&');
			}
			buf.append(Uri.encode(key));
			buf.append("=");
			buf.append(Uri.encode(value.toString()));
		}

		try {
			return buf.toString().getBytes("UTF-8");
		} catch( UnsupportedEncodingException e ) {
		}

		return null;   // ここには来ない.
	}

	/**
	 引数に渡されたbyte列を16進表記の文字列に変換する.

	 1バイトあたり2桁の大文字16進数で、ゼロ埋めした文字列を構築して返す.

	 @param binary 変換されるbyte列.

	 @return 変換された16進表記による文字列.
	 */
	static String bin2hex( byte[] binary ) {
		String  zerofill;

		// The width is two digits per byte, which restores leading zero bytes that BigInteger
		// drops: {0x0A, 0xFF} gives "%04X" and "0AFF".
		zerofill = "%0" + (binary.length * 2) + "X";

		return String.format(zerofill, new BigInteger(1, binary));
	}

	/**
	 WWW API用の署名付きパラメーターを生成する.

	 引数で指定された各パラメーターと、現在の時刻、アプリケーションIDに関する署名を生成する.<br>
	 生成された署名付きパラメーターはAPIを使った問い合わせに、そのまま利用することができる.

	 @param params    署名を含まない、APIへ問い合わせるためのパラメーター群.
	 @param branchId  ブランチID.
	 @param appId     アプリケーションID.

	 @return 署名付きパラメーター群.<br>
	 パラメーター群は引数で指定されたparamsに対して、"timestamp"と"digest"が追加されたもの.<br>
	 署名の生成に失敗した場合はnullを返す.
	 */
	public static Map <String, ?> sign( Map <String, ?> params, String branchId, String appId ) {
		long    timestamp;
		String  secret;

		secret      = appId + branchId;

		timestamp   = new Date().getTime() / 1000;
		{
			Map <String, Object>    m;

			// The caller's map is copied, so the argument stays unchanged; an existing "timestamp"
			// entry is replaced.
			m = new HashMap <String, Object>(params);

			m.put("timestamp", new Float(timestamp));
			params = m;
		}

		{
			List <String>   keys;

			keys = new ArrayList <String>(params.keySet());
			// Sorting makes the message independent of HashMap order, and only values are joined
			// by ';': {b:"x", a:"y"} with timestamp T gives "y;x;T;" followed by appId+branchId.
			Collections.sort(keys);

			{
				StringBuilder   msg_buf;

				msg_buf = new StringBuilder(1024);
				for (String key : keys) {
					Object  value;

					value = params.get(key);
					if (0 < msg_buf.length()) {
						msg_buf.append(';');
					}
					msg_buf.append(value.toString());
				}
				msg_buf.append(';').append(secret);

				{
					MessageDigest   sha256;

					try {
						sha256 = MessageDigest.getInstance("SHA-256");
					} catch( NoSuchAlgorithmException e ) {
						return null;
					}
					sha256.reset();

					{
						try {
							byte[]  digest;

							digest = sha256.digest(msg_buf.toString().getBytes("UTF-8"));

							{
								Map <String, Object>    m;

								m = new HashMap <String, Object>(params);

								// The 32-byte digest becomes 64 uppercase hex characters under
								// "digest".
								m.put("digest", bin2hex(digest));
								params = m;
							}
						} catch( UnsupportedEncodingException e ) {
							params = null;
						}
					}
				}
			}
		}

		return params;
	}

	/**
	 ゲーム参加用URI(join_game)を開けるアプリがあるときtrueを返す.

	 @param context   ContextWrapper#ContextWrapper( Context ) で指定されたコンテキスト.
	 @param url       使われない.

	 @return join_gameのURIが開けるとき、true.<br>
	 じゃないときfalse.
	 */
	public static boolean can_open_url( Context context, String url ) {
		// The url argument is not read; the check is whether any activity resolves a VIEW intent
		// for the fixed join_game URI.
		return Util.can_open_intent(
						context,
						new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("jp.co.pridatro.chatnow.game://join_game")));
	}

	/**
	 アプリがあるか否かを調べる関数.

	 @param packageName      パッケージ名.
	 @param needVersionCode  必要なバージョンコード.

	 @return 指定したバージョンコード以上のアプリがあるときtrue.
	 */
	public static boolean has_app( Context context, String packageName, int needVersionCode ) {
		PackageManager  pm;

		pm = context.getPackageManager();
		try {
			PackageInfo pkgInfo;

			pkgInfo = pm.getPackageInfo(packageName, 0);

			// A missing package raises NameNotFoundException and falls through to false, as does
			// an installed version below needVersionCode.
			return needVersionCode <= pkgInfo.versionCode;
		} catch( PackageManager.NameNotFoundException e ) {
		}

		return false;
	}

	/**
	 指定されたIntentで動作するアプリがあるかを返す.<br>

	 @param context ContextWrapper#ContextWrapper( Context ) で指定されたコンテキスト.
	 @param intent  Intentインスタンス.

	 @return 指定されたIntentで動作するアプリがあるとき、true.<br>
	 なければfalse.
	 */
	public static boolean can_open_intent( Context context, Intent intent ) {
		PackageManager  pm;

		pm = context.getPackageManager();

		// Any non-empty list of matching activities means some app can handle the intent.
		return 0 < pm.queryIntentActivities(intent, 0).size();
	}

	/**
	 自前の機能を実装しているアプリが有れば実行を、無ければインストールを促す.
	 */
	public static void run_or_install( Context context, String packageName, int needVersionCode ) {
		Util.run_or_install(context, packageName, needVersionCode, null);
	}

	/**
	 自前の機能を実装しているアプリが有れば実行を、無ければインストールを促す.
	 */
	public static void run_or_install( Context context, String packageName, int needVersionCode, String botUri ) {
		if (Util.has_app(context, packageName, needVersionCode)) {
			PackageManager  pm;

			pm = context.getPackageManager();
			// The package is installed at or above the required version, so its launch intent is
			// started.
			context.startActivity(pm.getLaunchIntentForPackage(packageName));
		}
		else {
			Intent  i;

			// Without botUri, the store page for the percent-encoded packageName is opened;
			// otherwise botUri is opened as given.
			if (null == botUri) {
				i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode(packageName)));
			}
			else {
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(botUri));
			}
			context.startActivity(i);
		}
	}

	/**
	 指定したString配列の値を結合する.

	 @param a 結合対象の文字列配列.

	 @return 全ての値を連結した文字列.
	 */
	public static String join( String[] a ) {
		StringBuilder   buf;

		buf = new StringBuilder(256);
		// There is no separator: {"a","b"} gives "ab".
		for (String s : a) {
			buf.append(s);
		}

		return buf.toString();
	}

	/**
	 URLクエリに指定されたパラメーター名の一覧を返す.

	 @param query_part URLクエリがセットされたUriインスタンス.

	 @return uriにセットされたクエリのクエリ名一覧.
	 */
	private static Set <String> getQueryParameterNames( Uri query_part ) {
		Set <String>                    names;
		int                             start;
		String                          encoded_query;
		String                          encoded_query_name;
		int                             end;
		int                             separator;

		// Opaque URIs have no query to split, so they are rejected.
		if (query_part.isOpaque()) {
			throw new UnsupportedOperationException("This isn't a hierarchical URI.");
		}
		start = 0;
		encoded_query = query_part.getEncodedQuery();
		if (null == encoded_query) {
			return Collections.<String>emptySet();
		}
		names = new LinkedHashSet <String>();
		// Each '&' segment adds its decoded text before the first '=', or the whole segment if it
		// has none; "a=1&b&a=2" gives [a, b], keeping order and dropping the duplicate.
		do {
			end = encoded_query.indexOf('&', start);
			if (end == -1) {
				end = encoded_query.length();
			}
			separator = encoded_query.indexOf('=', start);
			if (separator > end || separator == -1) {
				separator = end;
			}
			encoded_query_name = encoded_query.substring(start, separator);
			names.add(Uri.decode(encoded_query_name));

			// Stepping past the '&' ends the loop once the query is used up, so a trailing '&'
			// adds no empty name.
			start = end + 1;
		} while (start < encoded_query.length());

		return Collections.unmodifiableSet(names);
	}

}
