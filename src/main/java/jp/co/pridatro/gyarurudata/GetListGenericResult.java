/*
 * Turns a GenericResult callback into a call on GStyle._lambda$null$93 that carries the captured
 * retry listener and the caller's GenericResult alongside the outcome.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleGenericListResultData;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.result.GenericResult;

final class GetListGenericResult implements GenericResult { private final Net$DoRetryListener listener; private final GenericResult result; private GetListGenericResult(final Net$DoRetryListener listener, final GenericResult result) { this.listener = listener; this.result = result;}
 private static GenericResult createLambda(final Net$DoRetryListener listener, final GenericResult result) { return new GetListGenericResult(listener, result); }
 public static GenericResult lambdaFactory$(final Net$DoRetryListener listener, final GenericResult result) { return new GetListGenericResult(listener, result); }
 /**
  * The payload is cast to GStyleGenericListResultData before forwarding. A null payload passes
  * unchanged, while any other type throws ClassCastException here rather than inside GStyle.
  */
 @Override
 public void callback(final boolean success, final Object obj) { GStyle._lambda$null$93(listener, result, success, (GStyleGenericListResultData)obj);}}
