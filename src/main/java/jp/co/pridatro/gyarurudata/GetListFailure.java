/*
 * Wraps a Net$DoRetryListener as an ErrorResult whose callback passes that listener to
 * GStyle._lambda$null$94.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.result.ErrorResult;

final class GetListFailure implements ErrorResult { private final Net$DoRetryListener listener; private GetListFailure(final Net$DoRetryListener listener) { this.listener = listener;}
 private static ErrorResult createLambda(final Net$DoRetryListener listener) { return new GetListFailure(listener); }
 public static ErrorResult lambdaFactory$(final Net$DoRetryListener listener) { return new GetListFailure(listener); }
 /**
  * It has the same shape as GetListError, and only the target method differs, so swapping the two
  * changes which handler runs.
  */
 @Override
 public void callback() { GStyle._lambda$null$94(listener);}}
