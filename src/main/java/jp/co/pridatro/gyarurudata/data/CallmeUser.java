/*
 * JSON shape of a user with id, name and photo URL; unknown keys ignored.
 */
package jp.co.pridatro.gyarurudata.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CallmeUser {
    public String id;
    public String name;
    public String photoURL;
}
