/*
 * Binds a String key into a LambdaUtil$ObjToBoolFunc: exec casts each element to a raw HashMap and
 * returns GStyle._lambda$null$84 for that key and map.
 */
package jp.co.pridatro.gyarurudata;

import java.util.HashMap;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final class HashMapPredicate84 implements LambdaUtil$ObjToBoolFunc { private final String key; private HashMapPredicate84(final String key) { this.key = key;}
 private static LambdaUtil$ObjToBoolFunc createLambda(final String key) { return new HashMapPredicate84(key); }
 public static LambdaUtil$ObjToBoolFunc lambdaFactory$(final String key) { return new HashMapPredicate84(key); }
 /**
  * Apart from this target it matches HashMapPredicate83, so the two differ only in which static
  * test they run.
  */
 @Override
 public boolean exec(final Object obj) { return GStyle._lambda$null$84(key, (HashMap)obj);}}
