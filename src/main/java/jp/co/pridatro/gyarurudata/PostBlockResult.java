/*
 * Implements BoolResult by holding a GStyle, a Context, a key and the caller's BoolResult. On
 * callback it calls that GStyle's _lambda$post_block$91 with all of them plus the success flag.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.result.BoolResult;

final class PostBlockResult implements BoolResult { private final GStyle style; private final Context context; private final String key; private final BoolResult result; private PostBlockResult(final GStyle style, final Context context, final String key, final BoolResult result) { this.style = style; this.context = context; this.key = key; this.result = result;}
 private static BoolResult createLambda(final GStyle style, final Context context, final String key, final BoolResult result) { return new PostBlockResult(style, context, key, result); }
 public static BoolResult lambdaFactory$(final GStyle style, final Context context, final String key, final BoolResult result) { return new PostBlockResult(style, context, key, result); }
 /**
  * Only a boolean arrives here with no payload, so nothing is cast. The downstream BoolResult is
  * passed through unchanged, and a null captured style throws NullPointerException.
  */
 @Override
 public void callback(final boolean success) { style._lambda$post_block$91(context, key, result, success);}}
