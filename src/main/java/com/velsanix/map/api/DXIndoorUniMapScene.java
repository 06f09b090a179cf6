/*
 * Indoor map scene subclass that passes its name unchanged to the parent constructor.
 */
package com.velsanix.map.api;

import com.velsanix.map.scene.DXIndoorMapScene;

public class DXIndoorUniMapScene extends DXIndoorMapScene {

	public DXIndoorUniMapScene(String name) {
		super(name);
	}

}
