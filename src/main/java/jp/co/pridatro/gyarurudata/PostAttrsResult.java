/*
 * Carries two Strings and a Context into a GenericResult callback. It then forwards them, the
 * success flag and a payload cast to GStyleAttrs to GStyle._lambda$null$103.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs;

import org.ixvetec.common.result.GenericResult;

final class PostAttrsResult implements GenericResult { private final String key; private final Context context; private final String key2; private PostAttrsResult(final String key, final Context context, final String key2) { this.key = key; this.context = context; this.key2 = key2;}
 private static GenericResult createLambda(final String key, final Context context, final String key2) { return new PostAttrsResult(key, context, key2); }
 public static GenericResult lambdaFactory$(final String key, final Context context, final String key2) { return new PostAttrsResult(key, context, key2); }
 /**
  * Both Strings have the same type, so swapping the key and key2 constructor arguments would
  * compile and silently exchange their roles in the target call. The order passed here follows the
  * capture order.
  */
 @Override
 public void callback(final boolean success, final Object obj) { GStyle._lambda$null$103(key, context, key2, success, (GStyleAttrs)obj);}}
