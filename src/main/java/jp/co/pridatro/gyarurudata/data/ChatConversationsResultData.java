package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Response carrying the conversation list to merge with ChatConversation.save.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatConversationsResultData extends ChatResultData {
    public ArrayList<ChatConversation> conversations;
}
