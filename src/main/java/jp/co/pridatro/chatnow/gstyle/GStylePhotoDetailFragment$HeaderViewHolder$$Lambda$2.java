/*
 * Turns a BoolResult callback into a call on one captured header holder, handing its success flag
 * to _lambda$onFollow$174.
 */
package jp.co.pridatro.chatnow.gstyle;

import org.ixvetec.common.result.BoolResult;

final class GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$2 implements BoolResult {

  /**
   * A strong reference, so the holder stays reachable for as long as this callback is held.
   */
  private final GStylePhotoDetailFragment$HeaderViewHolder arg$1;

  private GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$2(
      GStylePhotoDetailFragment$HeaderViewHolder holder) {
    this.arg$1 = holder;
  }

  private static BoolResult get$Lambda(GStylePhotoDetailFragment$HeaderViewHolder holder) {
    return new GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$2(holder);
  }

  public static BoolResult lambdaFactory$(GStylePhotoDetailFragment$HeaderViewHolder holder) {
    return new GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$2(holder);
  }

  @Override
  public void callback(boolean success) {
    // Forwards the flag as given, both true and false.
    this.arg$1._lambda$onFollow$174(success);
  }
}
