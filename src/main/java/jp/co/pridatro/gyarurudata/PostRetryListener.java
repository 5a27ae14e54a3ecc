/*
 * Implements Net$WithRetryListener by capturing a GStyle, a Context, a key, a raw Map of
 * parameters, a raw Class and a GenericResult, then calling that GStyle's _lambda$post$106 with
 * the last five and the supplied Net$DoRetryListener when run fires.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import java.util.Map;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.Net$WithRetryListener;
import org.ixvetec.common.result.GenericResult;

final class PostRetryListener implements Net$WithRetryListener { private final GStyle style; private final Context context; private final String key; private final Map params; private final Class type; private final GenericResult result; private PostRetryListener(final GStyle style, final Context context, final String key, final Map params, final Class type, final GenericResult result) { this.style = style; this.context = context; this.key = key; this.params = params; this.type = type; this.result = result;}
 private static Net$WithRetryListener createLambda(final GStyle style, final Context context, final String key, final Map params, final Class type, final GenericResult result) { return new PostRetryListener(style, context, key, params, type, result); }
 public static Net$WithRetryListener lambdaFactory$(final GStyle style, final Context context, final String key, final Map params, final Class type, final GenericResult result) { return new PostRetryListener(style, context, key, params, type, result); }
 /**
  * Each run forwards whatever retry listener it receives. Because the Map is held by reference,
  * edits made to it between runs change what the next forward carries, and a null style throws
  * NullPointerException.
  */
 @Override
 public void run(final Net$DoRetryListener listener) { style._lambda$post$106(context, key, params, type, result, listener);}}
