/*
 * Makes a random key: a random UUID's 32 hex digits with the dashes removed.
 */
package com.lee.upload.utils;

import java.util.UUID;

public class KeyUtil {
	public static  String getKey() {
		return UUID.randomUUID().toString().replaceAll("-","");
	}
}
