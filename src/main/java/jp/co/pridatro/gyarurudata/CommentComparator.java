/*
 * Orders GStyleComment objects by delegating each comparison to GStyle.compareComments, exposed as
 * a raw Comparator.
 */
package jp.co.pridatro.gyarurudata;

import java.util.Comparator;

import jp.co.pridatro.gyarurudata.data.GStyleComment;

final class CommentComparator implements Comparator {
    /**
     * Holds no state, so one shared instance serves every caller and newInstance returns it each
     * time.
     */
    private static final CommentComparator instance = new CommentComparator();

    private CommentComparator() {
    }

    public static Comparator newInstance() {
        return instance;
    }

    @Override
    public int compare(Object comment1, Object comment2) {
        return GStyle.compareComments((GStyleComment) comment1, (GStyleComment) comment2);
    }
}
