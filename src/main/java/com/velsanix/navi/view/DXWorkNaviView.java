package com.velsanix.navi.view;

public class DXWorkNaviView {
}
