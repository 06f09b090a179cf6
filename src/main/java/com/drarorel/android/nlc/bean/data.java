/*
 * Private-field holder for query strings (q, query, searchWay), a page number kept as text, an int
 * size, a list of sort entries and a facet list, each behind a getter and setter. The nested
 * SortAdertBean carries a single _score string.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

public class data {
    /**
     * Static nested class, so it can be created without an enclosing data instance, unlike the
     * inner classes in the other beans.
     */
    public static class  SortAdertBean{
        private String _score;

        public String get_score() {
            return _score;
        }

        public void set_score(String _score) {
            this._score = _score;
        }
    }

    private String q;
    private String searchWay;
    /**
     * page_num is a String while size is an int, so page arithmetic needs parsing first.
     */
    private String page_num;
    private String query;
    /**
     * size defaults to 0 when never set.
     */
    private int size;
    private List<SortAdertBean> sort;
    /**
     * Wildcard element type: getFacetVal returns elements as Object, and setFacetVal accepts a
     * list of any element type.
     */
    private List<?> facetVal;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getSearchWay() {
        return searchWay;
    }

    public void setSearchWay(String searchWay) {
        this.searchWay = searchWay;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<SortAdertBean> getSort() {
        return sort;
    }

    public void setSort(List<SortAdertBean> sort) {
        this.sort = sort;
    }

    public List<?> getFacetVal() {
        return facetVal;
    }

    public void setFacetVal(List<?> facetVal) {
        this.facetVal = facetVal;
    }
}
