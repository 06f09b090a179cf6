/*
 * Thin wrapper that forwards HTTP calls to the ApiClient created in the constructor.
 */
package com.bratevel.event.handler;

import com.bratevel.common.net.ApiClient;

import java.util.List;

public class URLHandler {

	private ApiClient apiClient;

	public URLHandler() {
		apiClient = new ApiClient();
	}
	public String getResultByPost(String url,String postString) {
		String urlString = url;
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			urlString = "http://" + url;
		}
		return apiClient.http_single_post(urlString,postString);
	}

	public String getResultByGet(String url){
		return apiClient.http_single_get(url);
	}

	public String sendPost(String string, List<Object[]> postParameters,
			List<String[]> postFiles) {
		return apiClient.sendPost(string, postParameters, postFiles);
	}

	public void abort(String url) {
		apiClient.abort(url);
	}
}
