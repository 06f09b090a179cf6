/*
 * Action event carrying a Talk in tagTalk, plus the inherited action code.
 */
package cn.pelrito.memory.main.event;

import cn.pelrito.memory.main.entity.Talk;

public class TalkEvent extends ActionEvent {

    public Talk tagTalk;

    public TalkEvent(int action, Talk talk){
        this.action=action;
        this.tagTalk=talk;
    }
}
