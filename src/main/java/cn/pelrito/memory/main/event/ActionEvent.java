/*
 * Base event holding an integer action code that subclasses fill in.
 */
package cn.pelrito.memory.main.event;

public class ActionEvent {

    public int action;

}
