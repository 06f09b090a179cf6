/*
 * Plain point holding x, y, layer, accuracy and angle; the five-argument constructor stores its
 * floorId argument in layerId.
 */
package com.velsanix.location.entity;

public class JniWorldPoint {
	public JniWorldPoint() {
	}

	public JniWorldPoint(double x, double y, int floorId, double accuracy, double angle) {
		super();
		this.x = x;
		this.y = y;
		this.layerId = floorId;
		this.accuracy = accuracy;
		this.angle = angle;
	}

	public double x;
	public double y;
	public int layerId;
	public double accuracy;
	public double angle;
}
