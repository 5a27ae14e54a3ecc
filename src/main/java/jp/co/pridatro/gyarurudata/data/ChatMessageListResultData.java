/*
 * Response with a thread's messages and both participants, plus the common ChatResultData fields.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageListResultData extends ChatResultData {
    public ArrayList<ChatMessage> messages;
    public ChatUser otherUser;
    public ChatUser selfUser;
}
