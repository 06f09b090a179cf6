package com.drarorel.android.nlc.utils;

/**
 * The device id: the same as GeneralUtils.
 */
public class GeneralUtils_U extends GeneralUtils {
}
