/*
 * Holds a building id, a token, and local and remote version strings.
 */
package com.velsanix.map.api;

public class DXMapUpgradeInfo {

	public String bdid;
	
	public String token;
	
	public String currentVersion;
	public String remoteVersion;
	
}
