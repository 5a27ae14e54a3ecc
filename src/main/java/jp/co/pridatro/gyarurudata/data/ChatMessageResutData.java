/*
 * Response carrying one ChatMessage, plus the common ChatResultData fields.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageResutData extends ChatResultData {
    public ChatMessage message;
}
