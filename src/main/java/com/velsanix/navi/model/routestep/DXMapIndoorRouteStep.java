package com.velsanix.navi.model.routestep;

/**
 * Holds shared settings for the indoor step variants.
 */
public class DXMapIndoorRouteStep{
	//导航状态下传入的bottompadding高度
	public static int INDOOR_NAVI_VIEW_HEIGHT=60;
}
