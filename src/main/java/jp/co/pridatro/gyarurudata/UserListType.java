package jp.co.pridatro.gyarurudata;

public enum UserListType {
    Friend(1),  // フレンド
    Follower(2),// フォロワー
    Block(3),   // ブロック中
    Popular(4), // 人気のユーザー
    New(5),     // 新着ユーザー
    SearchResult(6),  // 検索結果
    Hot(7),     // HOT USER
    Recommend(8), // リコメンド
    ;

    /**
     * An explicit id from 1 to 8 that does not depend on the order of the constants.
     */
    public final int id;

    UserListType(int id) {
        this.id = id;
    }
}
