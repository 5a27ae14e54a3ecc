// Stand-in for i-mobile's ImobileIconParams (not served by any registry): how icon ads are laid
// out. setIconPaddingEnable is a name chosen here; the SDK's own name for it is not known.
package jp.co.imobile.sdkads.android;

public class ImobileIconParams {
    private int mIconNumber = 4;
    private int mIconSize = 57;
    private int mIconViewLayoutWidth = -1;
    private boolean mIconTitleEnable = true;
    private boolean mIconPaddingEnable = true;

    public ImobileIconParams() {
    }

    public void setIconNumber(int iconNumber) {
        this.mIconNumber = iconNumber;
    }

    public void setIconSize(int iconSize) {
        this.mIconSize = iconSize;
    }

    public void setIconViewLayoutWidth(int width) {
        this.mIconViewLayoutWidth = width;
    }

    public void setIconTitleEnable(boolean enable) {
        this.mIconTitleEnable = enable;
    }

    public void setIconPaddingEnable(boolean enable) {
        this.mIconPaddingEnable = enable;
    }
}
