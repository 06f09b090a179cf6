/*
 * Receives the single line SocketClient reads from the server, which can be null.
 */
package com.belnezo.location.AOAUtils;

public interface SocketClientCallback {

    void receiveServerMsg(String messageStr);

}
