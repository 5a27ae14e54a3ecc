/*
 * Captures a GStyle, the caller's GenericResult, a Context, a raw Map of parameters and a boolean
 * flag. On callback it forwards all of these, the success flag and a GStyleGetProfileResultData
 * payload to that GStyle's _lambda$post_profile$49.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import java.util.Map;

import jp.co.pridatro.gyarurudata.data.GStyleGetProfileResultData;

import org.ixvetec.common.result.GenericResult;

final class PostProfileResult implements GenericResult { private final GStyle style; private final GenericResult result; private final Context context; private final Map params; private final boolean flag; private PostProfileResult(final GStyle style, final GenericResult result, final Context context, final Map params, final boolean flag) { this.style = style; this.result = result; this.context = context; this.params = params; this.flag = flag;}
 private static GenericResult createLambda(final GStyle style, final GenericResult result, final Context context, final Map params, final boolean flag) { return new PostProfileResult(style, result, context, params, flag); }
 public static GenericResult lambdaFactory$(final GStyle style, final GenericResult result, final Context context, final Map params, final boolean flag) { return new PostProfileResult(style, result, context, params, flag); }
 /**
  * Two booleans reach the target: the captured flag comes before the runtime success flag, so they
  * are easy to swap by mistake. The Map is held by reference, so any change made to it after
  * construction is visible here.
  */
 @Override
 public void callback(final boolean success, final Object obj) { style._lambda$post_profile$49(result, context, params, flag, success, (GStyleGetProfileResultData)obj);}}
