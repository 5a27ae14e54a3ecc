/*
 * Implements BoolResult by holding a GStyle, a Context, a key and the caller's BoolResult. On
 * callback it calls that GStyle's _lambda$remove_block$92 with those values and the success flag.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.result.BoolResult;

final class RemoveBlockResult implements BoolResult { private final GStyle style; private final Context context; private final String key; private final BoolResult result; private RemoveBlockResult(final GStyle style, final Context context, final String key, final BoolResult result) { this.style = style; this.context = context; this.key = key; this.result = result;}
 private static BoolResult createLambda(final GStyle style, final Context context, final String key, final BoolResult result) { return new RemoveBlockResult(style, context, key, result); }
 public static BoolResult lambdaFactory$(final GStyle style, final Context context, final String key, final BoolResult result) { return new RemoveBlockResult(style, context, key, result); }
 /**
  * The shape matches PostBlockResult with a different target, so choosing the wrong factory would
  * route a removal outcome to the block handler without any compile error.
  */
 @Override
 public void callback(final boolean success) { style._lambda$remove_block$92(context, key, result, success);}}
