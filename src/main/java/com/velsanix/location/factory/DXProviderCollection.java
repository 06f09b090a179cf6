package com.velsanix.location.factory;

/**
 * 数据提供者插件集合
 */
public class DXProviderCollection {
}
