package com.bratevel.newtoreader.view;

/**
 * The article layout asks for its data again, or for the next comments.
 */
public interface IReadLayout {
    void reLoadData();

    void loadMoreComment(String nextUrl);
}
