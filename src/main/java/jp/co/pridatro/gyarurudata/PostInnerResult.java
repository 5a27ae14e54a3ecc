/*
 * Bridges a response back into a GStyle instance. It stores the GStyle, a Net$DoRetryListener, a
 * Context and the caller's GenericResult, and on callback calls _lambda$null$104 with those values
 * plus the success flag and the payload.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleResultData;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.result.GenericResult;

final class PostInnerResult implements GenericResult { private final GStyle style; private final Net$DoRetryListener listener; private final Context context; private final GenericResult result; private PostInnerResult(final GStyle style, final Net$DoRetryListener listener, final Context context, final GenericResult result) { this.style = style; this.listener = listener; this.context = context; this.result = result;}
 private static GenericResult createLambda(final GStyle style, final Net$DoRetryListener listener, final Context context, final GenericResult result) { return new PostInnerResult(style, listener, context, result); }
 public static GenericResult lambdaFactory$(final GStyle style, final Net$DoRetryListener listener, final Context context, final GenericResult result) { return new PostInnerResult(style, listener, context, result); }
 /**
  * The payload is cast to GStyleResultData before the call, so another type throws
  * ClassCastException here while null passes through. The retry listener is the one fixed at
  * construction, not one supplied per callback.
  */
 @Override
 public void callback(final boolean success, final Object obj) { style._lambda$null$104(listener, context, result, success, (GStyleResultData)obj);}}
