package com.obdenix.epub.lectek.bookformats.ceb.resources;

import java.io.InputStream;

/**
 * 描述：DRM解密接口
 */
public interface DRMDecryInterface {

	/**
	 * 描述：解密算法
	 */
	public InputStream decryption(byte[] key, byte[] inByte) throws Exception;
}
