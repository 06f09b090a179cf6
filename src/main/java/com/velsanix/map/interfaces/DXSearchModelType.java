/*
 * Lists four route search modes, each with an integer code from 0 to 3 that Value returns.
 */
package com.velsanix.map.interfaces;

//出行方式
public enum DXSearchModelType {
    //智能模式
    SearchModeTypeAI(0),
    //电梯模式
    SearchModeTypeElevator(1),
    //扶梯模式
    SearchModeTypeEscalator(2),
    //楼梯模式
    SearchModeTypeStaircase(3);

    private int value;

    DXSearchModelType(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
