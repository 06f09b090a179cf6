/*
 * Action event carrying a TagTalk; the action code goes into the inherited field.
 */
package cn.pelrito.memory.main.event;

import cn.pelrito.memory.main.entity.TagTalk;

public class TagTalkEvent extends ActionEvent{


    public TagTalk tagTalk;

    public TagTalkEvent(int action,TagTalk talk){
        this.action=action;
        this.tagTalk=talk;
    }
}
