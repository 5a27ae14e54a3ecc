/*
 * Response with one CallmeUser in data, extending GStyleResultData; unknown JSON keys are ignored.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CallmeGetUserResultData extends GStyleResultData {
    public CallmeUser data;
}
