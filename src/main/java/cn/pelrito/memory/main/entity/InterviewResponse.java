/*
 * Gson target for an interview result: the JSON 'id' goes into talkId and 'persons' into
 * personIds.
 */
package cn.pelrito.memory.main.entity;

import com.google.gson.annotations.SerializedName;
import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;
import java.util.List;

public class InterviewResponse implements Entity, Serializable {
    @SerializedName("id")
    public int talkId;
    @SerializedName("persons")
    public List<Integer> personIds;
}
