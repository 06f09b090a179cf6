/*
 * Base class for resource access; it has only a no-argument constructor.
 */
package com.velsanix.foundation.data;

/**
 * 资源访问基类
 */
public class DXResource {

    public DXResource() {
    }
}
