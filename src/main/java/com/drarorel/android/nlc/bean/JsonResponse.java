package com.drarorel.android.nlc.bean;

import java.util.List;

/**
 * The chapter catalogue answer kept in the EPUB session: {result, data: [catalogue nodes]}.
 */
public class JsonResponse {
    private boolean result;
    /**
     * Read data only when result is true.
     */
    private List<YuanYueEpubCatalogBean> data;

    public boolean isResult() {
        return result;
    }

    public List<YuanYueEpubCatalogBean> getData() {
        return data;
    }
}
