/*
 * Base callback whose two hooks do nothing until a subclass overrides them.
 */
package com.velsanix.map.interfaces;

public class DXCallbackListener
{
    public void beforeCallback(DXCommandArgument argument)
    {

    }

    public void run(DXCommandArgument argument)
    {

    }
}
