/*
 * Generic response with a list of T in data, extending GStyleResultData; unknown keys ignored.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleGenericListResultData<T> extends GStyleResultData {
    public List<T> data;
}
