/*
 * Predicate bound to one GStyle instance: exec casts each object to GStyleMessage and returns that
 * instance's _lambda$null$78 result.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleMessage;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final class MessagePredicate implements LambdaUtil$ObjToBoolFunc { private final GStyle style; private MessagePredicate(final GStyle style) { this.style = style;}
 private static LambdaUtil$ObjToBoolFunc createLambda(final GStyle style) { return new MessagePredicate(style); }
 public static LambdaUtil$ObjToBoolFunc lambdaFactory$(final GStyle style) { return new MessagePredicate(style); }
 /**
  * The test runs against the captured GStyle object, so a null style throws NullPointerException.
  */
 @Override
 public boolean exec(final Object obj) { return style._lambda$null$78((GStyleMessage)obj);}}
