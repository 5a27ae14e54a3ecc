/*
 * Wraps a captured string and fragment as a span click listener, so a tap on the span calls the
 * header holder's static _lambda$bindData$173 with those two values.
 */
package jp.co.pridatro.chatnow.gstyle;

import jp.co.pridatro.chatnow.ClickSpan$OnClickListener;

final class GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$1 implements ClickSpan$OnClickListener {

  private final String arg$1;
  private final GStylePhotoDetailFragment arg$2;

  private GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$1(String text,
      GStylePhotoDetailFragment fragment) {
    this.arg$1 = text;
    this.arg$2 = fragment;
  }

  private static ClickSpan$OnClickListener get$Lambda(String text,
      GStylePhotoDetailFragment fragment) {
    return new GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$1(text, fragment);
  }

  /**
   * Each factory call builds a new instance; the values are fixed at creation and never change
   * afterwards.
   */
  public static ClickSpan$OnClickListener lambdaFactory$(String text,
      GStylePhotoDetailFragment fragment) {
    return new GStylePhotoDetailFragment$HeaderViewHolder$$Lambda$1(text, fragment);
  }

  @Override
  public void onClick() {
    // Passes both captured values through unchanged; the holder's static method does all the work.
    GStylePhotoDetailFragment$HeaderViewHolder._lambda$bindData$173(this.arg$1, this.arg$2);
  }
}
