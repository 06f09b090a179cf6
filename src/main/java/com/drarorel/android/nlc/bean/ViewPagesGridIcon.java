/*
 * Serializable grid icon with an id, a resource id, a display name and a realname; icons can nest
 * through children. Equality and hashing use only name, while ordering uses only id, so set
 * membership and sort order follow different keys.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ViewPagesGridIcon implements Serializable, Comparable<ViewPagesGridIcon> {

    /**
     * resId : 2151683603
     * iconUrl :
     * name : 走遍大唐
     * realname : 特色模块值（c）
     */

    public int id;
    public int resId;
    public String iconUrl;
    public String name;
    public String realname;//本地化分类计数要用的
    public boolean isShow;
    public List<ViewPagesGridIcon> children;

    public List<ViewPagesGridIcon> getChildren() {
        return children;
    }

    public void setChildren(List<ViewPagesGridIcon> children) {
        this.children = children;
    }

    /**
     * realname is kept separate here, so the display name can change without changing realname.
     */
    public ViewPagesGridIcon(int id, int resId, String name, String realname) {
        this.id = id;
        this.resId = resId;
        this.name = name;
        this.realname = realname;
    }

    /**
     * Copies name into realname, so new ViewPagesGridIcon(1, r, "A") gets realname "A".
     */
    public ViewPagesGridIcon(int id, int resId, String name) {
        this.id = id;
        this.resId = resId;
        this.name = name;
        this.realname = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewPagesGridIcon that = (ViewPagesGridIcon) o;
        // Two icons with the same name but different ids are equal, so a HashSet keeps only the
        // first of them.
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes name alone, which keeps hashCode consistent with equals.
        return Objects.hash(name);
    }

    @Override
    public int compareTo(ViewPagesGridIcon viewPagesGridIcon) {
        // Subtracts ids, so an icon with id 2 compared to one with id 5 gives -3 and the lower id
        // sorts first.
        return id - viewPagesGridIcon.id;
    }
}
