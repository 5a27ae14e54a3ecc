/*
 * Implements Net$WithRetryListener by capturing a GStyle instance together with a Context, a key,
 * a raw Class and a GenericResult, then calling that instance's _lambda$get$99 with them and the
 * supplied Net$DoRetryListener when run fires.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.Net$WithRetryListener;
import org.ixvetec.common.result.GenericResult;

final class GetRetryListener implements Net$WithRetryListener { private final GStyle style; private final Context context; private final String key; private final Class type; private final GenericResult result; private GetRetryListener(final GStyle style, final Context context, final String key, final Class type, final GenericResult result) { this.style = style; this.context = context; this.key = key; this.type = type; this.result = result;}
 private static Net$WithRetryListener createLambda(final GStyle style, final Context context, final String key, final Class type, final GenericResult result) { return new GetRetryListener(style, context, key, type, result); }
 public static Net$WithRetryListener lambdaFactory$(final GStyle style, final Context context, final String key, final Class type, final GenericResult result) { return new GetRetryListener(style, context, key, type, result); }
 /**
  * This targets an instance method, so a null captured GStyle makes run throw
  * NullPointerException. The raw Class cannot carry generic element types the way
  * GetListRetryListener's JavaType can.
  */
 @Override
 public void run(final Net$DoRetryListener listener) { style._lambda$get$99(context, key, type, result, listener);}}
