/*
 * Event carrying one int item, stored unchanged in selectedItem.
 */
package cn.pelrito.memory.main.event;

public class HomeViewPagerEvent {

    public int selectedItem;

    public HomeViewPagerEvent(int item){
        this.selectedItem =item;
    }

}
