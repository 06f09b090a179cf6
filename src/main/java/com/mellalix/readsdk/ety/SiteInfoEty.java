package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 机构信息, kept by ReadCache after start-up.
 */
public class SiteInfoEty implements Serializable {

    private long siteId;
    private String siteName;
    private String logoUrl;
}
