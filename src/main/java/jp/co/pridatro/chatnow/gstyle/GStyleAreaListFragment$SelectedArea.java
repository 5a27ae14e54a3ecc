/*
 * A pair of a country id and an area id; the empty constructor leaves both at 0.
 */
package jp.co.pridatro.chatnow.gstyle;

public class GStyleAreaListFragment$SelectedArea {
  public int country;
  public int area;
  public GStyleAreaListFragment$SelectedArea() {

  }
  public GStyleAreaListFragment$SelectedArea(int country, int area) {
      this.country = country;
      this.area = area;
  }
}
