package com.velsanix.foundation.log;

/**
 * all log type
 */
enum LogType {
    D, W, I, E, WTF
}
