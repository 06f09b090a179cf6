/*
 * Holds one shelf folder: the columns of a user_folder_table row plus num and paths, which have no
 * column in that table. Access is by plain getters and setters; createDate can be read but not set
 * through this class, so it stays null unless the class itself assigns it.
 */
package com.bratevel.phone.bean;

import java.util.List;

/**
 * Bookshelf folder: a row of user_folder_table; paths are the covers of its issues, num their count.
 */
public class FolderBean {
    private int _id;
    private String name;
    private String content;
    private String createDate;
    private int parentId;
    private int rank;
    /**
     * num and paths are set separately, so nothing here keeps num equal to the size of paths.
     */
    private int num;
    /**
     * Stays null until setPaths is called; getPaths hands back the stored list itself, so changes
     * made to it show in this bean.
     */
    private List<String> paths;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
