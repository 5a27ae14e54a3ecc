package jp.co.pridatro.gyarurudata;

public enum MessageListType {
    Inbox(1),   // 受信箱
    News(2),    // お知らせ
    ;

    /**
     * An explicit id that does not depend on the order of the constants.
     */
    public final int id;

    MessageListType(int id) {
        this.id = id;
    }
}
