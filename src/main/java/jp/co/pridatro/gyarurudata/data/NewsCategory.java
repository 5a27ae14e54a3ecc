/*
 * ActiveAndroid row for a news category, also bindable from JSON; its string id column is unique
 * and separate from the _id row key.
 */
package jp.co.pridatro.gyarurudata.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@Table(name = "NewsCategory", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsCategory extends Model {
	@Column(unique = true)
	public String id;
	@Column
	public String name;
}
