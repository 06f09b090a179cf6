/*
 * Event carrying one int item, stored unchanged in selectedItem.
 */
package cn.pelrito.memory.main.event;

public class MineViewPagerEvent {

    public int selectedItem;

    public MineViewPagerEvent(int item){
        this.selectedItem=item;
    }

}
