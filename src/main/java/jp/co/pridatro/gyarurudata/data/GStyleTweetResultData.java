package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Single-tweet response: the shared success flag and reason, plus one GStyleTweet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleTweetResultData extends GStyleResultData {
    public GStyleTweet data;
}
