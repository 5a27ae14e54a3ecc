/*
 * Entry point the binding library calls for the fragment: each bind call builds a new unbinder
 * that does every view lookup and click hookup at once.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class EtcFragment$$ViewBinder implements ViewBinder<EtcFragment> {
  @Override
  public Unbinder bind(Finder finder, EtcFragment target, Object source) {
    return new EtcFragment$$ViewBinder$InnerUnbinder(target, finder, source);
  }
}
