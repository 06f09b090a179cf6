// Stand-in for the JsBridge library's callback type (outside code named in this package): a JS
// function passed to a native module method; apply calls it with one JSON text argument.
package com.velsanix.wktlite.module;

public interface JBCallback {
    void apply(String data);
}
