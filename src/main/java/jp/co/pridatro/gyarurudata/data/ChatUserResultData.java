/*
 * Response carrying one ChatUser, plus the common ChatResultData fields.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatUserResultData extends ChatResultData {
    public ChatUser user;
}
