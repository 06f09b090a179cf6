/*
 * Result of a joint route search; on success, the services cast routeData to a JSONObject and
 * parse it into routes.
 */
package com.velsanix.navi.service;

import java.util.List;

public class ARoute {
    public int code = 1;//0为成功，其他值失败
    public String message;
    public List<DXRouteData> routeArray;
    public Object routeData;
    public int startIdType;
}
