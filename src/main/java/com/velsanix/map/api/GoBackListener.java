/*
 * A single-method callback that receives a command argument.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXCommandArgument;

public interface GoBackListener {
    void goBack(DXCommandArgument argument);
}
