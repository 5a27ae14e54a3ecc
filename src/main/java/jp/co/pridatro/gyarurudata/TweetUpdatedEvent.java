package jp.co.pridatro.gyarurudata;

/**
 * Names the changed tweet only by its id. The field is public and mutable.
 */
public class TweetUpdatedEvent {
    public String tweet_id;

    public TweetUpdatedEvent(String tweet_id) {
        this.tweet_id = tweet_id;
    }
}
