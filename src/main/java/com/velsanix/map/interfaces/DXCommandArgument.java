/*
 * Carries one command as a function name plus a parameter map, built from a name, an existing map
 * or a JSON string. Typed getters read parameters back and fall back to a default. appendToUrl
 * writes the parameters as a query string, and toString applies it to baseUrl.
 */
package com.velsanix.map.interfaces;

import com.velsanix.foundation.utils.JsonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DXCommandArgument
{
    public Map<String, Object> bundle = new HashMap<String, Object>();

    public String baseUrl = "";
    public String funcName = "";

    public static DXCommandArgument createWithCallback(String cbName)
    {
        // A callback command is an ordinary invokeCallback call whose callbackName parameter names
        // the callback.
        DXCommandArgument arg = DXCommandArgument.createWithFuncName("invokeCallback");
        arg.setParam("callbackName", cbName);
        return arg;
    }

    public static DXCommandArgument createWithFuncName(String functionName)
    {
        DXCommandArgument argument = new DXCommandArgument();
        argument.funcName = functionName;
        return argument;
    }

    public static DXCommandArgument createWithFuncNameAndParam(String functionName, Map<String, Object> map)
    {
        DXCommandArgument argument = new DXCommandArgument();
        argument.funcName = functionName;
        Set<String> keys = map.keySet();
        Iterator it = keys.iterator();
        while(it.hasNext()) {
            String key = (String) it.next();
            // Entries go into the argument's own map, so later changes to the passed map do not
            // reach it, though the value objects are shared.
            argument.bundle.put(key, map.get(key));
        }
        return argument;
    }

    public static DXCommandArgument parseFromJsonString(String json)
    {
        // An empty string or a JSON empty-string literal is parsed as an empty object.
        if ("".equals(json) || "\"\"".equals(json))
        {
            json = "{}";
        }

        DXCommandArgument arg = new DXCommandArgument();
        // The parsed map replaces the default HashMap, and funcName stays empty.
        arg.bundle = JsonHelper.getMapForJson(json);

        return arg;
    }

    public static DXCommandArgument parseFromUri(String uri) {
        DXCommandArgument arg = new DXCommandArgument();
        return arg;
    }

    public void Parse(String url)
    {

    }

    /**
     * Joins the parameters as key=value pairs with '&', in the map's iteration order. For example,
     * "a" gives "a?k=v", "a?x=1" gives "a?x=1&k=v", "a?" gives "a?k=v", and null or "" gives
     * "k=v". With no parameters the separator is kept, so "a" becomes "a?".
     */
    public String appendToUrl(String url)
    {
        if (url == null || url.length() == 0)
        {
            url = "";
        }
        else
        {
            if (url.indexOf("?") >= 0 && url.indexOf("=") >= 0)
            {
                url += "&";
            }
            else
            {
                if (url.indexOf("?") < 0)
                {
                    url += "?";
                }
            }
        }

        if (bundle.size() > 0)
        {
            for (String key : bundle.keySet())
            {
                url += key + "=" + bundle.get(key).toString() + "&";
            }
            // Drops the '&' left after the last pair.
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    @Override
    public DXCommandArgument clone()
    {
        // The copy gets its own map but shares the value objects.
        DXCommandArgument copy = new DXCommandArgument();
        for (String key : bundle.keySet())
        {
            copy.bundle.put(key, bundle.get(key));
        }
        copy.funcName = funcName;
        return copy;
    }

    /**
     * A String such as "2.5" is not parsed, so only stored numbers count.
     */
    public Double getDoubleParam(String name, double defaultValue)
    {
        Double doubleValue = defaultValue;
        try
        {
            Object v = bundle.get(name);
            if (v != null)
            {
                // Any number is accepted (the page's JSON gives whole numbers as integers); any
                // other type fails the cast and the default is returned.
                doubleValue = ((Number) v).doubleValue();
            }
        }
        catch (Exception e)
        {

        }
        return doubleValue;
    }

    /**
     * Same rules as getDoubleParam, narrowed to float.
     */
    public Float getFloatParam(String name, float defaultValue)
    {
        Float floatValue = defaultValue;
        try
        {
            Object v = bundle.get(name);
            if (v != null)
            {
                floatValue = ((Number) v).floatValue();
            }
        }
        catch (Exception e)
        {

        }
        return floatValue;
    }

    /**
     * Accepts only an Integer or a String holding an int. "42" gives 42, while "4.2", a Long or a
     * Double 3.0 gives the default.
     */
    public int getIntParam(String name, int defaultValue)
    {
        int intValue = defaultValue;

        try
        {
            Object v = bundle.get(name);
            if (v != null)
            {
                if (v instanceof String)
                {
                    intValue = Integer.parseInt((String)v);
                }
                else if (v instanceof Integer)
                {
                    intValue = (Integer) v;
                }
            }
        }
        catch (Exception e)
        {

        }
        return intValue;
    }

    public Object getParam(String name)
    {
        return bundle.get(name);
    }

    public Object getParam(String name, Object defaultValue)
    {
        Object doubleValue = defaultValue;
        try
        {
            Object v = bundle.get(name);
            if (v != null)
            {
                doubleValue = (Double) v;
            }
        }
        catch (Exception e)
        {

        }
        return doubleValue;
    }

    /**
     * Any non-null value becomes its string form, so an Integer 5 gives "5".
     */
    public String getStringParam(String name, String defaultValue)
    {
        String stringValue = defaultValue;
        try
        {
            Object v = bundle.get(name);
            if (v != null)
            {
                stringValue = "" + v;
            }
        }
        catch (Exception e)
        {

        }
        return stringValue;
    }

    public void setBaseUrl(String base)
    {
        baseUrl = base;
    }

    /**
     * A null value is ignored and any existing entry is kept. Returning this lets calls chain.
     */
    public DXCommandArgument setParam(String key, Object value)
    {
        if (value != null)
        {
            bundle.put(key, value);
        }
        return this;
    }

    /**
     * With an empty baseUrl this is just the query pairs, such as "x=1".
     */
    public String toString()
    {
        return appendToUrl(baseUrl);
    }
}
