package com.velsanix.map.api;

/**
 * 下载监听接口，包含进度、完成、失败等事件
 * 
 */
public interface DXDownloadProgressListener {

	/**
	 * 当进度改变时调用
	 * 
	 * @param percent 当前的下载进度
	 */
	public void onProgress(int percent);

	/**
	 * 数据下载完成后调用
	 * 
	 * @param path 数据存储的路径
	 */
	public void onCompleted(String path);

	/**
	 * 下载过程中出现异常调用
	 * 
	 * @param errMsg 对错误的描述
	 * @param errCode 错误码
	 */
	public void onFailure(String errMsg, int errCode);

}
