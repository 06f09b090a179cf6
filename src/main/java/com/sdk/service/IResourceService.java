package com.sdk.service;

import com.sdk.callback.RequestCallback;

/**
 * Resource catalogue queries; results arrive asynchronously through the callback.
 */
public interface IResourceService {
    /**
     * 获取资源分类列表
     *
     * @param resType 资源类型
     * @param callback 执行结果回调
     */
    void qryCategoryList(int resType, RequestCallback callback);
}
