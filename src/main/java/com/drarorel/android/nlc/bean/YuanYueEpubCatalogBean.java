/*
 * Tree node of an e-book table of contents. children holds the nested nodes, and hasLastReadOne
 * walks the subtree to find the last-read marker. expanded and isCurrent are private UI flags
 * reached only through accessors. Neighbour and parent links are kept as String ids, while the
 * node's own id is an int.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

//电子书目录
public class YuanYueEpubCatalogBean {
    public String nextId;

    /**
     * Defaults to false and can only be changed through setCurrent.
     */
    private boolean isCurrent;//忽略不用(渴望记载作用到fragment上,如果否则填错忽略)
    /**
     * Every node starts collapsed until setExpanded(true) is called.
     */
    private boolean expanded = false;//是否展开
    /**
     * hasChildren is a separate int flag; hasLastReadOne ignores it and walks the children list
     * itself.
     */
    public int hasChildren;
    public int treeGrade;
    /**
     * children may be null; hasLastReadOne treats a null list as a leaf.
     */
    public List<YuanYueEpubCatalogBean> children;
    public String bookType;
    public String cid;
    public int size;
    /**
     * id is an int, while parentId, preId and nextId are Strings, so linking nodes needs a
     * conversion such as String.valueOf(id).
     */
    public int id;
    public String parentId;

    /**
     * duration is an int that defaults to 0 when unset.
     */
    public int duration;
    public String aacPath;//路径
    public String cbid;//外键,关联canReadList
    public String name;//目录显示内容
    public int sortValue;//排序
    public int lastRead;//是否继续阅读,0/1
    public String preId;
    public String href;//连接到其它文件<a href="ia1.5.92.xhtml"
    public String fragmentId;//顺序号    段落号

    /**
     * fragmentId is also public, so direct field access bypasses this accessor pair.
     */
    public String getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(String fragmentId) {
        this.fragmentId = fragmentId;
    }

    //本节点或任一子节点是否为上次阅读位置
    public boolean hasLastReadOne() {
        // Only lastRead == 1 counts as a match; any other value, including 0, falls through to the
        // children check.
        if (lastRead == 1) return true;
        else if(children != null) {
            // Depth-first and short-circuiting: with root(0) containing A(0) containing B(1), the
            // check descends root to A to B and returns true at B without visiting A's later
            // siblings. Recursion depth equals the tree depth.
            for(YuanYueEpubCatalogBean inner: children)
                if(inner.hasLastReadOne()) return true;
            // Reached when no child matches, including for an empty children list.
            return false;
        } return false;
    }

    @Override
    public String toString() {
        // children is printed through List.toString, which calls this method on every child, so
        // printing a root prints its whole subtree, including the private expanded and isCurrent
        // flags.
        return "YuanYueEpubCatalogBean{" +
                "hasChildren=" + hasChildren +
                ", treeGrade=" + treeGrade +
                ", nextId='" + nextId + '\'' +
                ", children=" + children +
                ", bookType='" + bookType + '\'' +
                ", cid='" + cid + '\'' +
                ", size=" + size +
                ", id=" + id +
                ", parentId='" + parentId + '\'' +
                ", duration=" + duration +
                ", aacPath='" + aacPath + '\'' +
                ", cbid='" + cbid + '\'' +
                ", name='" + name + '\'' +
                ", sortValue=" + sortValue +
                ", href='" + href + '\'' +
                ", lastRead=" + lastRead +
                ", preId='" + preId + '\'' +
                ", expanded=" + expanded +
                ", isCurrent=" + isCurrent +
                '}';
    }

    /**
     * The only read access to isCurrent from outside the class, since the field is private.
     */
    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    /**
     * The only read access to expanded from outside, as it is private.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(int hasChildren) {
        this.hasChildren = hasChildren;
    }

    public int getTreeGrade() {
        return treeGrade;
    }

    public void setTreeGrade(int treeGrade) {
        this.treeGrade = treeGrade;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public List<YuanYueEpubCatalogBean> getChildren() {
        return children;
    }

    public void setChildren(List<YuanYueEpubCatalogBean> children) {
        this.children = children;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAacPath() {
        return aacPath;
    }

    public void setAacPath(String aacPath) {
        this.aacPath = aacPath;
    }

    public String getCbid() {
        return cbid;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Returns the raw int; hasLastReadOne is the check that also covers descendants.
     */
    public int getLastRead() {
        return lastRead;
    }

    public void setLastRead(int lastRead) {
        this.lastRead = lastRead;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }
}
