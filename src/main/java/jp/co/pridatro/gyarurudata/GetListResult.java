/*
 * Forwards a GenericResult callback to GStyle._lambda$null$97 together with the captured retry
 * listener and the caller's GenericResult.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.result.GenericResult;

final class GetListResult implements GenericResult { private final Net$DoRetryListener listener; private final GenericResult result; private GetListResult(final Net$DoRetryListener listener, final GenericResult result) { this.listener = listener; this.result = result;}
 private static GenericResult createLambda(final Net$DoRetryListener listener, final GenericResult result) { return new GetListResult(listener, result); }
 public static GenericResult lambdaFactory$(final Net$DoRetryListener listener, final GenericResult result) { return new GetListResult(listener, result); }
 /**
  * Unlike GetListGenericResult, this forwards the payload as a plain Object with no cast, so any
  * payload type, including null, reaches the target unchanged.
  */
 @Override
 public void callback(final boolean success, final Object obj) { GStyle._lambda$null$97(listener, result, success, obj);}}
