/*
 * Captures a Context, a String key, a Jackson JavaType and the caller's GenericResult, and
 * implements Net$WithRetryListener by forwarding them with the supplied Net$DoRetryListener to
 * GStyle._lambda$get_list$95.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.Net$WithRetryListener;
import org.ixvetec.common.result.GenericResult;

/**
 * JavaType, unlike a raw Class, can describe a parameterized type such as a list of a given
 * element type.
 */
final class GetListRetryListener implements Net$WithRetryListener { private final Context context; private final String key; private final JavaType type; private final GenericResult result; private GetListRetryListener(final Context context, final String key, final JavaType type, final GenericResult result) { this.context = context; this.key = key; this.type = type; this.result = result;}
 private static Net$WithRetryListener createLambda(final Context context, final String key, final JavaType type, final GenericResult result) { return new GetListRetryListener(context, key, type, result); }
 public static Net$WithRetryListener lambdaFactory$(final Context context, final String key, final JavaType type, final GenericResult result) { return new GetListRetryListener(context, key, type, result); }
 /**
  * The retry hook comes from the caller of run rather than from the constructor, so each
  * invocation forwards whichever listener it is handed next to the four fixed captured values.
  */
 @Override
 public void run(final Net$DoRetryListener listener) { GStyle._lambda$get_list$95(context, key, type, result, listener);}}
