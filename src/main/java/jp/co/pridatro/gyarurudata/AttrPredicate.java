/*
 * Adapts a String key into a LambdaUtil$ObjToBoolFunc: exec casts each object to GStyleAttrs$Attr
 * and returns whatever GStyle._lambda$null$102 decides for that key and object.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs$Attr;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final class AttrPredicate implements LambdaUtil$ObjToBoolFunc { private final String key; private AttrPredicate(final String key) { this.key = key;}
 private static LambdaUtil$ObjToBoolFunc createLambda(final String key) { return new AttrPredicate(key); }
 public static LambdaUtil$ObjToBoolFunc lambdaFactory$(final String key) { return new AttrPredicate(key); }
 /**
  * A null object passes the cast unchanged, but an object of any other type throws
  * ClassCastException here.
  */
 @Override
 public boolean exec(final Object obj) { return GStyle._lambda$null$102(key, (GStyleAttrs$Attr)obj);}}
