/*
 * Event telling subscribers an InterviewInfo was added or removed (isAdd). The constructor does
 * not set resId or selectCount, so they are filled in afterwards.
 */
package cn.pelrito.memory.main.event;

import cn.pelrito.memory.main.entity.InterviewInfo;

public class ChooseInterviewEvent {

    public InterviewInfo info;
    public boolean isAdd;
    public String resId;
    public int selectCount;

    public ChooseInterviewEvent(boolean isAdd, InterviewInfo info) {
        this.info = info;
        this.isAdd = isAdd;
    }
}
