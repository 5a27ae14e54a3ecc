/*
 * Event object carrying the identifier of a newly chosen news category.
 */
package jp.co.pridatro.chatnow.news.event;

public class NewsCategoryChangeEvent {
    public String category_id;
    public NewsCategoryChangeEvent(String category_id){
        this.category_id = category_id;
    }
}
