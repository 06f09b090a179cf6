/*
 * Callback interface that receives the granted or denied permission list.
 */
package com.velsanix.foundation.api;

import java.util.List;

public interface DXPermissionVerifyListener {
    void hasPermission(List<String> permissions, boolean all);
    void noPermission(List<String> permissions, boolean never);
}
