/*
 * Binds a String key into a LambdaUtil$ObjToBoolFunc: exec casts each element to a raw HashMap and
 * returns GStyle._lambda$null$83 for the key and map.
 */
package jp.co.pridatro.gyarurudata;

import java.util.HashMap;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final class HashMapPredicate83 implements LambdaUtil$ObjToBoolFunc { private final String key; private HashMapPredicate83(final String key) { this.key = key;}
 private static LambdaUtil$ObjToBoolFunc createLambda(final String key) { return new HashMapPredicate83(key); }
 public static LambdaUtil$ObjToBoolFunc lambdaFactory$(final String key) { return new HashMapPredicate83(key); }
 /**
  * A non-map element throws ClassCastException at this cast, and a null element passes through.
  */
 @Override
 public boolean exec(final Object obj) { return GStyle._lambda$null$83(key, (HashMap)obj);}}
