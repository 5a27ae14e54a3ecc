/*
 * Response mapping JSON keys to ChatUserLocation entries, plus the caller's own location.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatUserListResultData extends ChatResultData {
    public HashMap<String, ChatUserLocation> users;
    public ChatUserLocation selfUser;
}
