/*
 * Push schedule: candidate hours of day and a minute window.
 */
package jp.co.pridatro.chatnow.news;

import java.util.List;

public class NewsService$PushNewsInfo {
    public List<Integer> hours;
    public int minute_min;
    public int minute_max;
}
