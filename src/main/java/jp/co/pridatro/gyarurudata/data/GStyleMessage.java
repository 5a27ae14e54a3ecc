/*
 * Jackson binds one message record into these fields and skips unknown keys. The fields are sender
 * and receiver names and photo URLs, a tweet reference and a creation time read by
 * UnixTimeDeserializer. The type is a MessageType read through the nested MessageTypeDeserializer,
 * which maps the numeric JSON ID onto MessageType.values().
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.Date;

import jp.co.pridatro.gyarurudata.GStyle.MessageType;

import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.jackson.UnixTimeDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleMessage {
    public String id;
    
    public String user;
    public String nickname;
    public String photo_url_small;
    
    public String to_user;
    public String to_nickname;
    public String to_user_photo_url_small;
    
    @JsonDeserialize(using=UnixTimeDeserializer.class)
    public Date created;
    
    @JsonDeserialize(using=MessageTypeDeserializer.class)
    public MessageType type;
    
    public String tweet;
    
    public String user_photo_url_small;

    // 数値の id から MessageType へ変換する（不明な値は InboxComment）
    public static class MessageTypeDeserializer extends JsonDeserializer<MessageType> {
        /**
         * The first instance built fills the shared static cache of MessageType.values(), so later
         * deserialize calls reuse that one array.
         */
        public MessageTypeDeserializer() {
            if (values == null)
                values = MessageType.values();
        }
        
        private static MessageType[] values;
        
        @Override
        public MessageType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            MessageType result = null;
            // Only an integer token is looked up; a string such as "3", a float or any other token
            // goes straight to InboxComment without reading a value.
            if (p.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
                int id = p.getIntValue();
                // Asks LambdaUtil.match for a MessageType whose id field equals the number; a null
                // answer falls through to the default.
                result = LambdaUtil.match(values, m -> m.id == id);
                if (result != null)
                    return result;
            }
            return MessageType.InboxComment;
        }
    }
}
