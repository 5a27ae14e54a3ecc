/*
 * Response with a GStyleUser in data, extending GStyleResultData; unknown keys ignored.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleGetProfileResultData extends GStyleResultData {
    public GStyleUser data;
}
