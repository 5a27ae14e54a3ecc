/*
 * Stateless LambdaUtil$ObjToGenericFunc whose exec returns GStyle._lambda$null$82 applied to its
 * input.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.LambdaUtil$ObjToGenericFunc;

final class MapFunc82 implements LambdaUtil$ObjToGenericFunc { private MapFunc82() {}
 private static final MapFunc82 instance = new MapFunc82();
 /**
  * The same shared instance is returned on every call, since the object holds no state.
  */
 public static LambdaUtil$ObjToGenericFunc lambdaFactory$() { return instance; }
 @Override
 public Object exec(final Object obj) { return GStyle._lambda$null$82(obj);}}
