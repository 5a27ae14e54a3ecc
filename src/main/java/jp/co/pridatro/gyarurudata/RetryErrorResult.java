/*
 * ErrorResult holding a Net$DoRetryListener: its argumentless callback passes that listener to
 * GStyle._lambda$null$105.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.result.ErrorResult;

final class RetryErrorResult implements ErrorResult { private final Net$DoRetryListener listener; private RetryErrorResult(final Net$DoRetryListener listener) { this.listener = listener;}
 private static ErrorResult createLambda(final Net$DoRetryListener listener) { return new RetryErrorResult(listener); }
 public static ErrorResult lambdaFactory$(final Net$DoRetryListener listener) { return new RetryErrorResult(listener); }
 /**
  * It matches GetListError and GetListFailure except for the target method.
  */
 @Override
 public void callback() { GStyle._lambda$null$105(listener);}}
