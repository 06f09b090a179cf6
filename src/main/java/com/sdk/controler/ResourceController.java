/*
 * Forwards category queries by navigation id to one ResourceServiceImpl created when the class
 * loads; the result arrives only through the callback.
 */
package com.sdk.controler;

import com.sdk.callback.RequestCallback;
import com.sdk.service.IResourceService;
import com.sdk.service.impl.ResourceServiceImpl;

public class ResourceController {

    private static IResourceService resourceService = new ResourceServiceImpl();

    public static void qryCategoryList(int navigationId, RequestCallback requestCallback){
        resourceService.qryCategoryList(navigationId,requestCallback);
    }


}
