/*
 * Common result base: a success flag plus a reason of any JSON shape.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleResultData {
    public boolean is_success;
    public Object reason;
}
