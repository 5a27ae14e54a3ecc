/*
 * Implements Net$OnCancelListener by keeping one GenericResult and passing it to
 * GStyle._lambda$get$100 whenever canceled() fires.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$OnCancelListener;
import org.ixvetec.common.result.GenericResult;

final class GetCancelListener implements Net$OnCancelListener { private final GenericResult result; private GetCancelListener(final GenericResult result) { this.result = result;}
 private static Net$OnCancelListener createLambda(final GenericResult result) { return new GetCancelListener(result); }
 /**
  * Every call builds a fresh holder, so two listeners never share a captured result.
  */
 public static Net$OnCancelListener lambdaFactory$(final GenericResult result) { return new GetCancelListener(result); }
 @Override
 public void canceled() { GStyle._lambda$get$100(result);}}
