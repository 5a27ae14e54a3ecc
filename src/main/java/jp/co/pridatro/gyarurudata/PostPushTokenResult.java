/*
 * Keeps only a raw Map and, as a GenericResult, forwards it with the boolean and a payload cast to
 * GStyleGetProfileResultData to the static GStyle._lambda$post_push_token_if_needed$50. It holds
 * no GStyle or Context.
 */
package jp.co.pridatro.gyarurudata;

import java.util.Map;

import jp.co.pridatro.gyarurudata.data.GStyleGetProfileResultData;

import org.ixvetec.common.result.GenericResult;

final class PostPushTokenResult implements GenericResult { private final Map params; private PostPushTokenResult(final Map params) { this.params = params;}
 private static GenericResult createLambda(final Map params) { return new PostPushTokenResult(params); }
 public static GenericResult lambdaFactory$(final Map params) { return new PostPushTokenResult(params); }
 @Override
 public void callback(final boolean b, final Object obj) { GStyle._lambda$post_push_token_if_needed$50(params, b, (GStyleGetProfileResultData)obj);}}
