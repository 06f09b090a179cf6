/*
 * Holds page names used as the lh value in tracking URLs; each entry except VALUE_HOME ends in a
 * query key and equals sign, so an id must be appended, as BuryUtil.addBuryByType does, while
 * addBuryHome sends VALUE_HOME alone.
 */
package com.mellalix.readsdk.utils.bury;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation at compile time, so only its constants, implicitly public
 * static final, reach the running code.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface NavigationValue {
    String VALUE_HOME = "index.html";
    String VALUE_ACTIVITY = "activity.html?activityId=";
    String VALUE_BOOOK_GROUP = "bookGroup.html?navRelationId=";
    String VALUE_DETAIL_POESY = "detailPoesy.html?navRelationId=";
    String VALUE_FIND_BOOK_PART = "findBookPart.html?columnId=";
    String VALUE_FIND_INDEX = "findIndex.html?navRelationId=";
    String VALUE_FIND_LISTEN = "findListen.html?navRelationId=";
    String VALUE_FIND_MAGAZINE = "findMagazine.html?navRelationId=";
    String VALUE_FIND_NEWS = "findNews.html?navRelationId=";
    String VALUE_FIND_OPEN_CLASS = "findOpenClass.html?navRelationId=";
    String VALUE_FIND_PIC = "findPic.html?navRelationId=";
    String VALUE_FIND_READ = "findread.html?navRelationId=";
    String VALUE_FIND_SPECIAL = "findSpecial.html?navRelationId=";
    String VALUE_RANK_INDEX = "rankIndex.html?navRelationId=";
    String VALUE_SEARCH = "search.html?navRelationId=";
    String VALUE_SPECIAL = "special.html?topicId=";
    String VALUE_SUB_STATION = "subStation.html?navRelationId=";

}
