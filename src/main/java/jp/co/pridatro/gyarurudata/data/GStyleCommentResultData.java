/*
 * Response with a single GStyleComment in data, extending GStyleResultData.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleCommentResultData extends GStyleResultData {
    public GStyleComment data;
}
