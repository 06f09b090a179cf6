/*
 * Sortable entry holding an icon source, a name and a sortId; compareTo orders entries by sortId
 * ascending.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;

public class ElectronicSkipBean implements Comparable<ElectronicSkipBean>, Serializable {
    private String resourcemodelIconSrc;
    private String resourcemodelName;
    private int sortId;

    public String getResourcemodelIconSrc() {
        return resourcemodelIconSrc;
    }

    public void setResourcemodelIconSrc(String resourcemodelIconSrc) {
        this.resourcemodelIconSrc = resourcemodelIconSrc;
    }

    public String getResourcemodelName() {
        return resourcemodelName;
    }

    public void setResourcemodelName(String resourcemodelName) {
        this.resourcemodelName = resourcemodelName;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }


    /**
     * Returns the difference of the sortId values: 3 against 5 gives -2, so the entry with 3 sorts
     * first, and equal ids give 0 and keep their order under a stable sort such as
     * Collections.sort.
     */
    public int compareTo(ElectronicSkipBean o) {
        return this.sortId - o.sortId;
    }
}
