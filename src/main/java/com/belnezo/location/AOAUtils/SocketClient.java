/*
 * Opens a TCP connection on a new thread, reads the first text line the server sends and hands it
 * to a SocketClientCallback.
 */
package com.belnezo.location.AOAUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

public class SocketClient {

    private SocketClientCallback socketClientCallback;
    private int port;
    private Socket socket;
    private OutputStream outputStream;
    private InputStreamReader inputStreamReader;

    /**
     * 连接socket
     *
     * @param ip 地址
     */
    public void connectServer(final String ip, SocketClientCallback socketClientCallback) {

        this.socketClientCallback = socketClientCallback;

        // Connecting and reading both block, so they run on a separate thread, and the callback is
        // invoked on that thread, not the caller's.
        new Thread() {

            @Override
            public void run() {
                try {
                    socket = new Socket(ip, port);

                    //获取服务器信息的输入流
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                    // readLine returns null when the stream ends before any character arrives, and
                    // that null goes to the callback unchanged.
                    socketClientCallback.receiveServerMsg(br.readLine());

                    inputStream.close();
                    
                } catch (IOException e) {
                    // Failures are logged here so this background thread ends without crashing the app.
                    e.printStackTrace();
                }
            }
        }.start();

    }

}
