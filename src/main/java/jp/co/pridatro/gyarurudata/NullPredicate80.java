/*
 * Stateless predicate kept as one shared instance. exec passes the raw object, uncast, to
 * GStyle._lambda$null$80 and returns its boolean.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final class NullPredicate80 implements LambdaUtil$ObjToBoolFunc { private NullPredicate80() {}
 private static final NullPredicate80 instance = new NullPredicate80();
 public static LambdaUtil$ObjToBoolFunc lambdaFactory$() { return instance; }
 @Override
 public boolean exec(final Object obj) { return GStyle._lambda$null$80(obj);}}
