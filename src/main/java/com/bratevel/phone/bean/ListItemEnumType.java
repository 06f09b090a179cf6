package com.bratevel.phone.bean;

/**
 * Layout of an article list row; the ordinal is the adapter's view type.
 */
public enum ListItemEnumType {
    /**
     * The ordinal is the view type, so reordering breaks the adapter's types; add new layouts at
     * the end.
     */
    ItemTypeOnlyTitle, ItemTypeImgRight, ItemTypeDuZi, ItemTypeMeitu, ItemTypeNoImg, ItemTypeImgBottom, ItemTypeImgMulti
}
