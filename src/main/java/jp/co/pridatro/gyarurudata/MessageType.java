package jp.co.pridatro.gyarurudata;

public enum MessageType {
    InboxComment(1),    // 受信箱（コメント）
    InboxRepry(2),      // 受信箱（コメント・返信）
    InboxFollow(3),     // 受信箱（フォロー）
    InboxLike(4),       // 受信箱（お気に入り）

    /**
     * News ids start at 101, so they never overlap the inbox ids 1 to 4.
     */
    NewsFollow(101),    // お知らせ（フォロー）
    NewsComment(102),   // お知らせ（コメント）
    NewsTweet(103),     // お知らせ（ポスト）
    NewsLike(104),      // お知らせ（お気に入り）
    ;

    public final int id;

    MessageType(int id) {
        this.id = id;
    }
}
