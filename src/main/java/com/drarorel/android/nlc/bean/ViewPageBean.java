/*
 * Serializable page record holding an int type, a canOpen flag and its grid icons.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.List;

public class ViewPageBean implements Serializable {


    /**
     * type : 3
     */

    public int type;
    public boolean canOpen;
    public List<ViewPagesGridIcon> data;
}
