/*
 * Factory entry point that maps a data name to a DXResource reference.
 */
package com.velsanix.foundation.data;

public class DXResourceManager {

    public DXResource createDataResource(String iDataName) {
        DXResource retRes = null;
        return retRes;
    }
}
