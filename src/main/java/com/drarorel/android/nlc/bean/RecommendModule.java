/*
 * Builds a tree of recommendation modules from JSON. parseList turns an array string into modules
 * by calling from on each object, and from copies the scalar fields and keeps the raw JSON.
 * Depending on isHaveSub, from then either recurses into recommenList to build sub-modules or
 * converts that list into MediaSourceBean books through GsonUtils. Parse failures in parseList are
 * logged and skipped rather than thrown.
 */
package com.drarorel.android.nlc.bean;

import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendModule {

    /**
     * ABSENT (-1) marks that showType or isHaveSub was missing from the JSON; it is the default
     * for both fields.
     */
    public static final int ABSENT = -1;
    public static final int HAVE_SUB_NO = 0;//不含子模块
    public static final int HAVE_SUB_YES = 1;//直接子模块直接跳到具体书籍展示页
    public static final int SHOW_TYPE_NORMAL = 0;
    public static final int SHOW_TYPE_NATIONWIDE = 1;

    /**
     * Strings start empty and both lists start empty, so a module built from null or sparse JSON
     * still has these values set.
     */
    public String name = "";
    public String image = "";
    public String description = "";
    public int showType = ABSENT;
    public int isHaveSub = ABSENT;
    public String rawJson = "";//原json，需要时查询depth入口时获取
    public String recommenListJson = "";//原json，需要时查询depth入口时获取
    public List<MediaSourceBean> books = new ArrayList<>();
    public List<RecommendModule> subModules = new ArrayList<>();

    public boolean hasShowType() {
        return showType != ABSENT;
    }

    public boolean isNationwideReading() {
        return showType == SHOW_TYPE_NATIONWIDE;
    }

    /**
     * Only the value 1 counts; ABSENT, 0 or any other number send recommenList down the books path
     * in from.
     */
    public boolean hasSubModules() {
        return isHaveSub == HAVE_SUB_YES;
    }

    /**
     * A null json returns a module with every default intact; otherwise rawJson keeps the whole
     * object as text before any field is read.
     */
    public static RecommendModule from(JSONObject json) {
        RecommendModule module = new RecommendModule();
        if (json == null) return module;
        module.rawJson = json.toString();
        module.name = json.optString("name", "");
        // Rewrites every escaped slash sequence in the image string to a single slash.
        module.image = json.optString("image", "").replace("\\/", "/");
        module.description  = json.optString("description", "");
        // The has() check keeps ABSENT when the key is missing, e.g. {"name":"x"} yields showType
        // -1 and hasShowType() false.
        module.showType = json.has("showType") ? json.optInt("showType", ABSENT) : ABSENT;
        module.isHaveSub  = json.has("isHaveSub") ? json.optInt("isHaveSub", ABSENT) : ABSENT;

        JSONArray recommenList = json.optJSONArray("recommenList");
        // Without a recommenList array, the module returns with empty books and subModules and an
        // empty recommenListJson.
        if (recommenList == null) return module;
        module.recommenListJson = recommenList.toString();
        // On the sub-module path each array entry is parsed recursively, so nesting depth follows
        // the JSON, and non-object entries are skipped.
        if (module.hasSubModules()) {
            for (int i = 0; i < recommenList.length(); i++) {
                JSONObject subJson = recommenList.optJSONObject(i);
                if (subJson == null) continue;
                RecommendModule subModule = RecommendModule.from(subJson);
                module.subModules.add(subModule);
            }
        } else module.books = GsonUtils.jsonToArrayList(recommenList.toString(), MediaSourceBean.class);
        return module;
    }

    /**
     * Null or empty input and unparsable JSON all yield an empty list. Elements that are not
     * objects, or whose from call throws, are dropped, so [{"name":"a"},5] gives one module.
     */
    public static List<RecommendModule> parseList(String str) {
        List<RecommendModule> result = new ArrayList<>();
        if(str == null || str.isEmpty()) return result;
        JSONArray json;
        try { json = new JSONArray(str); }
        catch (Exception e) {
            LogSuperUtil.i("馆员推荐", "模块列表解析失败：" + e);
            return result;
        }
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.optJSONObject(i);
            if (jsonObject == null) continue;
            try {
                RecommendModule module = RecommendModule.from(jsonObject);
                result.add(module);
            } catch (Exception e) {
                // The logged index i is the position in the input array, not in the result list.
                LogSuperUtil.i("馆员推荐", "第 " + i + " 个模块解析失败：" + e);
            }
        }
        return result;
    }

}
