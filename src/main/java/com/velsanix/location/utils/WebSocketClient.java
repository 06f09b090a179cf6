/*
 * Keeps one process-wide WebSocket connection in static fields shared by every caller. connect
 * must run first: it records the callback and context, discards any previous client, builds a new
 * one for the URI and blocks until the handshake finishes. Send, Reconnect, Close and Release then
 * act on that shared instance, and Send reconnects before writing if the socket is closed.
 * Incoming text goes to the stored callback. On close or error the instance tries a blocking
 * reconnect, and on close it also restarts LCAoaProvider on the UI thread.
 */
package com.velsanix.location.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.provider.LCAoaProvider;

import java.net.URI;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClient extends org.java_websocket.client.WebSocketClient {

    /**
     * All four fields are overwritten by each connect call, so callbacks and UI work always target
     * the latest caller.
     */
    public static SocketClientCallback socketClientCallback;
    public static Context mContext;
    public static Activity activity;
    public static WebSocketClient webSocketClient;

    public WebSocketClient(URI serverUri) {
        super(serverUri);
    }

    public static boolean connect(String webSocketStr, SocketClientCallback socketClientCallback, Context context) {
        AppConfig.LogResultForTXT(mContext, "connect");
        WebSocketClient.socketClientCallback = socketClientCallback;
        WebSocketClient.mContext = context;
        // The cast sits outside the try blocks, so a context that is not an Activity throws
        // ClassCastException to the caller.
        activity = (Activity) context;
        try {
            try {
                // Tearing down the old client first means every connect call builds a fresh
                // instance rather than reusing a closed one.
                if (null != webSocketClient) {
                    AppConfig.LogResultForTXT(context, "Release");
                    Release();
                }
            } catch (final Exception e) {
                AppConfig.LogResultForTXT(mContext, "Exception e:"+e);
            }
            try {
                if (null == webSocketClient) {
                    AppConfig.LogResultForTXT(mContext, "create ip");

                    URI uri = URI.create(webSocketStr);

                    webSocketClient = new WebSocketClient(uri);
                }
            } catch (final Exception e) {
                final Activity uiActivity = (Activity) mContext;
                uiActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(uiActivity, "create e"+e, Toast.LENGTH_SHORT).show();
                    }
                });
                AppConfig.LogResultForTXT(mContext, "Exception e:"+e);
            }
            try {
                AppConfig.LogResultForTXT(mContext, "connectBlocking");
                // Returns whether the handshake succeeded. If creation above failed,
                // webSocketClient is null here, the outer catch handles the resulting exception,
                // and the method returns false.
                return webSocketClient.connectBlocking();
            } catch (final InterruptedException e) {
                final Activity uiActivity = (Activity) mContext;
                uiActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(uiActivity, "InterruptedException e:"+e, Toast.LENGTH_SHORT).show();
                    }
                });
                AppConfig.LogResultForTXT(mContext, "InterruptedException e:"+e);

                e.printStackTrace();
                return false;
            }
        } catch (final Exception e) {
            final Activity uiActivity = (Activity) mContext;
            uiActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(uiActivity, "connect Exception e:"+e, Toast.LENGTH_SHORT).show();
                }
            });
            AppConfig.LogResultForTXT(context, "connect Exception e:"+e);
        }
        return false;
    }

    public static void Send(String jsonModel) {
        if (webSocketClient == null) {
            return;
        }
        // A failed reconnect is not checked here. The send then throws
        // WebsocketNotConnectedException, which is caught, so the message is dropped.
        if (!webSocketClient.isOpen()) {
            Reconnect();
        }
        try {
            webSocketClient.send(jsonModel);
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only means the socket was already open or reconnectBlocking returned without throwing.
     * Its own result is ignored.
     */
    public static boolean Reconnect() {
        if (null != mContext) {
            AppConfig.LogResultForTXT(mContext, "socekt尝试重连");
        }
        if (webSocketClient == null) {
            return false;
        }
        if (webSocketClient.isOpen()) {
            return true;
        }
        try {
            webSocketClient.reconnectBlocking();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void Close() {
        if (null == webSocketClient) {
            return;
        }
        // A socket that is not open is left alone. closeBlocking waits until the close handshake
        // completes.
        if (!webSocketClient.isOpen()) {
            return;
        }
        try {
            webSocketClient.closeBlocking();
        } catch (InterruptedException e) {
            AppConfig.LogResultForTXT(mContext, "InterruptedException e"+e);
            e.printStackTrace();
        }
    }

    public static void Release() {
        Close();
        // Clearing the reference makes Send and Reconnect no-ops until connect runs again.
        webSocketClient = null;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

        Log.d("WebSocketClient", "onOpen成功连接到：" + getRemoteSocketAddress());
        if(null != mContext)
        {
            AppConfig.LogResultForTXT(mContext, "socekt onOpen");
        }

    }

    @Override
    public void onMessage(String message) {
        Log.d("WebSocketClient", "onMessage" + message);
        // Relies on connect having stored a callback before any message arrives.
        socketClientCallback.receiveServerMsg( message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Runs on the library's callback thread and blocks it while reconnecting, before the
        // provider restart is posted to the UI thread.
        Reconnect();
        Log.d("WebSocketClient", "onClose");
        if(null != mContext)
        {
            if(null != activity)
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LCAoaProvider.getInstance().reStart();
                    }
                });
            }
            AppConfig.LogResultForTXT(mContext, "socekt断开连接"+" code:"+ code+",reason:"+reason);
        }

    }

    @Override
    public void onError(Exception e) {
        // Like onClose, this reconnects on the callback thread before logging the error.
        Reconnect();
        if(null != mContext)
        {
            if(null != activity)
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            AppConfig.LogResultForTXT(mContext, "socekt链接错误"+e);
        }
        Log.d("WebSocketClient", "onError");

    }

    public interface SocketClientCallback {
        void receiveServerMsg(String message);
    }
}
