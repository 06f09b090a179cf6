/*
 * Three-level category tree: each CategoryOne holds a list of CategoryTwo, each of which holds a
 * list of CategoryThree. The list fields start null, so code walking the tree must check each
 * level before iterating.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

/**
 * 阅文的分类：免费类型（一级）、分类（二级）、子分类（三级）。
 */
public class CategoryOne {

    public String freeType;
    public String freetypeName;
    private List<CategoryTwo> categoryTwos;

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    public void setFreetypeName(String freetypeName) {
        this.freetypeName = freetypeName;
    }

    public List<CategoryTwo> getCategoryTwos() {
        return categoryTwos;
    }

    public void setCategoryTwos(List<CategoryTwo> categoryTwos) {
        this.categoryTwos = categoryTwos;
    }

    /**
     * The second level keeps its id and name in public fields, with a getter only for the name;
     * its child list stays null until setCategoryThrees is called.
     */
    public static class CategoryTwo {
        public String categoryId;
        public String categoryName;
        private List<CategoryThree> categoryThrees;

        public String getCategoryName() {
            return categoryName;
        }

        public List<CategoryThree> getCategoryThrees() {
            return categoryThrees;
        }

        public void setCategoryThrees(List<CategoryThree> categoryThrees) {
            this.categoryThrees = categoryThrees;
        }

        /**
         * The leaf level is an id and a display name, both with getters and setters.
         */
        public static class CategoryThree {
            private String secCategoryId;
            private String secCategoryName;

            public String getSecCategoryId() {
                return secCategoryId;
            }

            public void setSecCategoryId(String secCategoryId) {
                this.secCategoryId = secCategoryId;
            }

            public String getSecCategoryName() {
                return secCategoryName;
            }

            public void setSecCategoryName(String secCategoryName) {
                this.secCategoryName = secCategoryName;
            }
        }
    }
}
