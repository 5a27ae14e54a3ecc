/*
 * Adapts a BoolResult to the GenericResult interface. callback casts the payload to
 * GStyleResultData and calls GStyle._lambda$post$101 with the wrapped BoolResult, the success flag
 * and that payload.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleResultData;

import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.GenericResult;

final class PostResultCallback implements GenericResult { private final BoolResult result; private PostResultCallback(final BoolResult result) { this.result = result;}
 private static GenericResult createLambda(final BoolResult result) { return new PostResultCallback(result); }
 public static GenericResult lambdaFactory$(final BoolResult result) { return new PostResultCallback(result); }
 @Override
 public void callback(final boolean success, final Object obj) { GStyle._lambda$post$101(result, success, (GStyleResultData)obj);}}
