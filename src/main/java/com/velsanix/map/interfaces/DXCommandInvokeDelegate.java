/*
 * Receives command arguments one at a time and exposes its command queue as a list.
 */
package com.velsanix.map.interfaces;

import java.util.List;

public interface DXCommandInvokeDelegate
{
    void onReceiveCommand(DXCommandArgument command);

    List<DXCommandArgument> getCommandQueue();
}
