package com.velsanix.navi.mapstate;

import com.velsanix.map.mapstate.DXMapStateClass;

/**
 * Description: 模拟导航
 */
public class DXMapStateSimulate  extends DXMapStateClass {

}
