/*
 * Event carrying a title string, stored as given without checks.
 */
package cn.pelrito.memory.main.event;

public class TitleEvent {

    public String title;

    public TitleEvent(String title){
        this.title=title;
    }
}
