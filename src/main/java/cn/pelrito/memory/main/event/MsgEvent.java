/*
 * Event carrying an unread message count, stored as given.
 */
package cn.pelrito.memory.main.event;

public class MsgEvent {

    public int unReadCount;

    public MsgEvent(int unReadCount){
        this.unReadCount=unReadCount;
    }
}
