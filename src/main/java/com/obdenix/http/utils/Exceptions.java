/*
 * Helper that throws IllegalArgumentException with the given message; never returns normally.
 */
package com.obdenix.http.utils;

public class Exceptions
{
    public static void illegalArgument(String msg)
    {
        throw new IllegalArgumentException(msg);
    }
}
