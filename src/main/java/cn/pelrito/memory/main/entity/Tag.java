package cn.pelrito.memory.main.entity;

import java.io.Serializable;

/**
 * A talk's tag; a category tag is shown but not chosen.
 */
public class Tag implements Serializable {
    /**
     * The text of the tag.
     */
    public String name;
    public boolean isCategory;
}
