/*
 * Signs request URLs by appending signature, provider, v and t parameters. For GET, the signed
 * text comes from the URL's own query parameters: they are sorted by name, each value is cut to
 * ten characters, and the values are concatenated and followed by the key provider + t + version.
 * For other methods, the signed text is the post body followed by that key. The text goes through
 * CRC16Util.encodeSHA256 and is reduced by getSignatureString to two crc16Util values.
 * linkPostString shares the sorted concatenation without truncation.
 */
package com.velsanix.foundation.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureUtils {
    /**
     * Defaults used by the three-argument overload; they also form part of the signing key.
     */
    static String urlProvider="dx";
    static String urlVersion="1";

    public static String getSignatureRequestUrl(String url, String method, String postData) {
        // The timestamp is taken once and used both in the key and as the t parameter, so the two
        // always agree.
        long t = System.currentTimeMillis();
        return getSignatureRequestUrl( url,  method,  postData,urlProvider,urlVersion,t);
    }

    public static String getSignatureRequestUrl(String url, String method, String postData,String provider,String version,long t) {
        // The signature is computed and appended first, so provider, v and t are not part of the
        // GET signing input. With provider "dx", t 12345 and version "1", the key is "dx123451".
        url = URLUtil.appendParam(url, "signature", signatureRequest(method, method.equalsIgnoreCase("get") ? urlParamToJson(url).toString() : postData,
                provider + String.valueOf(t) + version));
        url = URLUtil.appendParam(url, "provider", provider);
        url = URLUtil.appendParam(url, "v", version);
        url = URLUtil.appendParam(url, "t", String.valueOf(t));
        // version=v3 is added after signing, and only when SystemConfig reports app config version
        // 3.
        if(SystemConfig.getInstance().getAppConfigVersion()==3)
        {
        	url = URLUtil.appendParam(url, "version", "v3");
        }
        return url;
    }

    public static String signatureRequest(String method, String postData, String key) {
        String ret = "";
        String signStr = "";
        if (method.equalsIgnoreCase("get")) {
            JSONObject urlParmaJson = new JSONObject();
            Map<String, Object> sm;
            // For GET, postData is the JSON text produced by urlParamToJson, parsed back into a
            // flat map here.
            sm = JsonHelper.getMapForJson(postData);
            signStr = linkGetString(sm, key);
        } else {
            signStr = postData + key;

        }
        ret = getSignatureString(signStr);

        return ret;
    }

    public static String getSignatureString(String in) {
        String hash = CRC16Util.encodeSHA256(in);
        // The hash string is split at character 32 and each half goes through crc16Util. A hash
        // shorter than 32 characters makes substring throw.
        String ret = hash.substring(0, 32);
        String end = hash.substring(32, hash.length());
        ret = CRC16Util.crc16Util(ret.getBytes()) + CRC16Util.crc16Util(end.getBytes());
        return ret;
    }

    public static JSONObject urlParamToJson(String url) {
        JSONObject ret = new JSONObject();
        int spliInt = url.indexOf("?");
        // No "?", or a "?" at index 0, gives an empty object.
        if (spliInt < 1) {
            return ret;
        }
        String resquestStr = url.substring(spliInt + 1);
        String baseurl = url.substring(0, spliInt);
        String[] arrSP;
        String key = "";
        String value = "";
        int p = 0;
        arrSP = resquestStr.split("&");

        for (int i = 0; i < arrSP.length; i++) {
            String strTemp = arrSP[i];
            // Empty segments from "&&" are skipped and a parameter without "=" gets an empty
            // value. A repeated name keeps its last value, and values are stored without URL
            // decoding.
            if (strTemp == null || strTemp.length() < 1)
                continue;
            p = strTemp.indexOf("=");
            key = p < 0 ? strTemp : strTemp.substring(0, p);
            value = p < 0 ? "" : strTemp.substring(p + 1);
            try {
                ret.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static void main(String[] args) {
    }

    /**
     * 处理url参数
     *
     * @param jsonpost
     * @param key
     */
    public static String linkGetString(Map<String, Object> jsonpost, String key) {
        String ret = "";
        Map<String, Object> retTemp = new HashMap<String, Object>();
        String temp = "";

        // sortMap returns a LinkedHashMap, so this loop sees the keys in sorted order.
        retTemp = sortMap(jsonpost);
        for (String tempKey : retTemp.keySet()) {
            // t and signature never enter the concatenation; the timestamp reaches the signature
            // only through key.
            if ("t".equals(tempKey) || "signature".equals(tempKey)) {
                continue;
            }
            temp = retTemp.get(tempKey).toString();
            // Example: {b:"hello", a:"abcdefghijklm"} with key "K" yields "abcdefghij" + "hello" +
            // "K".
            if (temp.length() > 10) {
                temp = temp.substring(0, 10);
            }
            ret += temp;
        }
        ret = ret + key;

        return ret;
    }


    public static String linkPostString(Map<String, Object> jsonpost) {
        String ret = "";
        Map<String, Object> retTemp = new HashMap<String, Object>();
        retTemp = sortMap(jsonpost);
        for (String key : retTemp.keySet()) {
            if ("t".equals(key) || "signature".equals(key)) {
                continue;
            }
            ret += retTemp.get(key).toString();
        }
        // t is appended last instead of in its sorted position. If jsonpost has no t, string
        // concatenation adds "null".
        ret += jsonpost.get("t");
        return ret;
    }

    private static Map<String, Object> sortMap(Map<String, Object> oldMap) {
        ArrayList<Map.Entry<String, Object>> entryList = new ArrayList<Map.Entry<String, Object>>(
                oldMap.entrySet());
        Collections.sort(entryList,
                new Comparator<Map.Entry<String, Object>>() {
                    public int compare(Map.Entry<String, Object> entry1,
                                       Map.Entry<String, Object> entry2) {
                        // Plain String.compareTo orders by character code, so "B" sorts before
                        // "a".
                        return entry1.getKey().compareTo(
                                entry2.getKey());
                    }
                });
        Iterator<Map.Entry<String, Object>> iter = entryList.iterator();
        Map<String, Object> sortedMap = new LinkedHashMap<String, Object>();
        Map.Entry<String, Object> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

}
