package jp.co.pridatro.gyarurudata;

public enum TweetListType {
    TimeLine(1),    // タイムライン
    Like(2),        // お気に入り
    Owner(3),       // 自分（または他人）のポスト
    New(4),         // 新着ポスト
    Popular(5),     // 人気のポスト
    SearchResult(6),// 検索結果
    Hot(7),         // HOT POST
    ;

    /**
     * An explicit id from 1 to 7 that does not depend on the order of the constants.
     */
    public final int id;

    TweetListType(int id) {
        this.id = id;
    }
}
