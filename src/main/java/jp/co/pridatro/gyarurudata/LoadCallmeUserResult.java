/*
 * Adapts the caller's GenericResult into another GenericResult that hands the wrapped result, the
 * success flag and the payload to GStyle._lambda$load_callme_user$108.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.CallmeGetUserResultData;

import org.ixvetec.common.result.GenericResult;

final class LoadCallmeUserResult implements GenericResult { private final GenericResult result; private LoadCallmeUserResult(final GenericResult result) { this.result = result;}
 private static GenericResult createLambda(final GenericResult result) { return new LoadCallmeUserResult(result); }
 public static GenericResult lambdaFactory$(final GenericResult result) { return new LoadCallmeUserResult(result); }
 /**
  * The payload must be a CallmeGetUserResultData or null; any other type fails at this cast.
  */
 @Override
 public void callback(final boolean success, final Object obj) { GStyle._lambda$load_callme_user$108(result, success, (CallmeGetUserResultData)obj);}}
