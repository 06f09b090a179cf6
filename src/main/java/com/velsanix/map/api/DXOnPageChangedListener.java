/*
 * Declares a callback that receives a page id when that page goes back.
 */
package com.velsanix.map.api;

public interface DXOnPageChangedListener
{
    void onPageGoBack(int pageId);
}
