/*
 * Jackson binds the init payload into these public fields and skips unknown keys. It holds ID sets
 * for blocks, friends, muted friends and likes, several URLs, a GStyleUser, a row limit and a
 * nested NotifySetting of three ints. The HashSet fields drop duplicate IDs, and friends_mute
 * reads the dotted key friends.mute.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleInitData {
    public String attrs_url;
    public HashSet<String> blocks;
    public HashSet<String> friends;
    // フレンドのミュートリスト
    @JsonProperty("friends.mute")
    public HashSet<String> friends_mute;
    public String id;
    public HashSet<String> likes;
    public String tags_url;
    public String top_url;
    public GStyleUser user;
    public String share_tweet_url;
    public int max_request_row;
    public NotifySetting notify;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NotifySetting {
        public int follow;
        public int like;
        public int comment;
    }
}
