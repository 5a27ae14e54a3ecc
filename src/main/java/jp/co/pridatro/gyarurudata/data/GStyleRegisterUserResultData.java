/*
 * Register-user result; its Object data field hides the inherited GStyleInitData one.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleRegisterUserResultData extends GStyleInitResultData {
    public Object data;
}
