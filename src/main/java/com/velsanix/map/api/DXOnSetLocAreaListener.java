/*
 * Declares a single callback that carries the new area only as a name string.
 */
package com.velsanix.map.api;

/**
 * 定位区域发生变更后发出该回调
 * 相似的，也可查看接口：DXOnLocationChangedCallBack
 * 此接口直接返回一个定位区域名称(string类型)
 */
public interface DXOnSetLocAreaListener
{
    void onSetLocArea(String locAreaName);
}
