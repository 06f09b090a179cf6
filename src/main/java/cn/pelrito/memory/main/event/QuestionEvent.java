/*
 * Event pairing an int id with a CommonConfig, both stored exactly as passed.
 */
package cn.pelrito.memory.main.event;

import cn.pelrito.memory.main.entity.CommonConfig;

public class QuestionEvent {

    public int id;
    public CommonConfig config;

    public QuestionEvent(int id,CommonConfig config){
        this.id=id;
        this.config=config;
    }
}
