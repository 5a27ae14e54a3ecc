/*
 * Implements Net$OnCancelListener by holding one GenericResult and handing it to
 * GStyle._lambda$get_list$96 when canceled() fires.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$OnCancelListener;
import org.ixvetec.common.result.GenericResult;

final class GetListCancelListener implements Net$OnCancelListener { private final GenericResult result; private GetListCancelListener(final GenericResult result) { this.result = result;}
 private static Net$OnCancelListener createLambda(final GenericResult result) { return new GetListCancelListener(result); }
 /**
  * Each factory call returns a new instance, so each request keeps its own result.
  */
 public static Net$OnCancelListener lambdaFactory$(final GenericResult result) { return new GetListCancelListener(result); }
 @Override
 public void canceled() { GStyle._lambda$get_list$96(result);}}
