/*
 * Estimates upload progress from completed blocks.
 */
package com.lee.upload.utils;

public class UploadUtils {

	public static int getPrecentByBlock(int completedBlocks, long totalSize, int defaultBlockLength) {
		// For example, 2 blocks of 5 MiB over 20 MiB gives 10 / 20 × 100 = 50.
		return  (int) (completedBlocks * (float) defaultBlockLength / totalSize * 100);
	}
}
