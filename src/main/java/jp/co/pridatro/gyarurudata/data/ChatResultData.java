/*
 * Common base for chat responses; the fields are boxed, so keys absent from the JSON stay null
 * instead of false or 0.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatResultData {
    public String prompt;
    public Boolean approved;
    public Boolean is_trusted;
    public Integer numberOfUnreadMessages;
}
