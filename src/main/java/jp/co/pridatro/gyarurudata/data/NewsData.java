/*
 * ActiveAndroid row for one news item, also bound from JSON; toString and fromString give a JSON
 * round trip through IO.
 */
package jp.co.pridatro.gyarurudata.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import org.ixvetec.common.IO;

@Table(name = "NewsData", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsData extends Model {
	/**
	 * The unique url is the key NewsFavoriteData uses to find, test and delete rows.
	 */
	@Column(unique = true)
	public String url;
	@Column
	public String title;
	@Column
	public int point;
	@Column
	public String thumb_url;
	@Column
	public String blog_title;
	@Column
	public Date created;
	
	public String toString() {
		return IO.to_json(this);
	}
	
	public static NewsData fromString(String json) {
		return IO.parse_json(json, NewsData.class);
	}
}
