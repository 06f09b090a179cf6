/*
 * Turns a JSON response object into an OnlieBean. A status of 1 fills a list of page entries from
 * the "data" array, and any other status copies the "error" string instead.
 */
package com.bratevel.pdfreadlib.handler;

import com.bratevel.pdfreadlib.bean.OnlieBean;
import com.bratevel.pdfreadlib.bean.OnlieSubBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 在线请求解析JSON
 */
public class ResultHandler {


    /**
     * Returns null only for a null object. A missing "data" array gives an empty list, a null
     * element gives an empty sub bean, and a missing status reads as 0, which takes the error
     * branch.
     */
    public OnlieBean getOnlieBookBean(JSONObject obj) {
        if (obj == null)
            return null;
        OnlieBean ob = new OnlieBean();
        ob.status = obj.optInt("status");
        if (ob.status == 1) {
            List<OnlieSubBean> oslist = new ArrayList<>();
            JSONArray arr = obj.optJSONArray("data");
            int size = arr == null ? 0 : arr.length();
            for (int i = 0; i < size; i++) {
                oslist.add(getOnlieSubBean(arr.optJSONObject(i)));
            }
            ob.osbLists = oslist;
        } else {
            ob.error = obj.optString("error");
        }

        return ob;
    }


    private OnlieSubBean getOnlieSubBean(JSONObject obj) {
        OnlieSubBean sub = new OnlieSubBean();
        if (obj != null) {
            sub.page = obj.optString("page");
            sub.small_pic_url = obj.optString("small_pic_url");
        }
        return sub;

    }


}
