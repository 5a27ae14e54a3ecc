/*
 * Adds a GStyleInitData payload to the inherited success flag and reason.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleInitResultData extends GStyleResultData {
    public GStyleInitData data;
}
