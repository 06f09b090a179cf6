/*
 * Pairs a section title with its list of talks.
 */
package cn.pelrito.memory.main.entity;

import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;
import java.util.List;

public class TitleTalk implements Entity, Serializable {
    public String title;
    public List<Talk> talks;
}
