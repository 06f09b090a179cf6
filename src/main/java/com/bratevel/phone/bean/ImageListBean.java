package com.bratevel.phone.bean;

import java.util.List;

/**
 * Pictures of an article for the picture reader; index is the one to show first.
 */
public class ImageListBean {
    public String title;
    public List<ListItemSubMediaBean> itemmedias;
    /**
     * A position in itemmedias.
     */
    public int index;
    /** 6: a comic. */
    public int type;
}
