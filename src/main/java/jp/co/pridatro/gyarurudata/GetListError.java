/*
 * Wraps a Net$DoRetryListener as an ErrorResult whose argumentless callback passes the stored
 * listener to GStyle._lambda$null$98.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.result.ErrorResult;

final class GetListError implements ErrorResult { private final Net$DoRetryListener listener; private GetListError(final Net$DoRetryListener listener) { this.listener = listener;}
 private static ErrorResult createLambda(final Net$DoRetryListener listener) { return new GetListError(listener); }
 public static ErrorResult lambdaFactory$(final Net$DoRetryListener listener) { return new GetListError(listener); }
 /**
  * Nothing arrives with the callback, so the retry hook captured at construction is the only data
  * forwarded.
  */
 @Override
 public void callback() { GStyle._lambda$null$98(listener);}}
