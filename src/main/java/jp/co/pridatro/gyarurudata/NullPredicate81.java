/*
 * Stateless predicate kept as one shared instance. exec passes the object, uncast, to
 * GStyle._lambda$null$81 and returns its boolean.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final class NullPredicate81 implements LambdaUtil$ObjToBoolFunc { private NullPredicate81() {}
 private static final NullPredicate81 instance = new NullPredicate81();
 public static LambdaUtil$ObjToBoolFunc lambdaFactory$() { return instance; }
 @Override
 public boolean exec(final Object obj) { return GStyle._lambda$null$81(obj);}}
