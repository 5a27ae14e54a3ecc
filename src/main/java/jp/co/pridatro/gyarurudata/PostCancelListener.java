/*
 * Binds a GStyle instance and a GenericResult to Net$OnCancelListener, so canceled() invokes that
 * instance's _lambda$post$107 with the result.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$OnCancelListener;
import org.ixvetec.common.result.GenericResult;

final class PostCancelListener implements Net$OnCancelListener { private final GStyle style; private final GenericResult result; private PostCancelListener(final GStyle style, final GenericResult result) { this.style = style; this.result = result;}
 private static Net$OnCancelListener createLambda(final GStyle style, final GenericResult result) { return new PostCancelListener(style, result); }
 public static Net$OnCancelListener lambdaFactory$(final GStyle style, final GenericResult result) { return new PostCancelListener(style, result); }
 /**
  * GetCancelListener calls a static method instead, so only this variant needs a non-null GStyle.
  */
 @Override
 public void canceled() { style._lambda$post$107(result);}}
