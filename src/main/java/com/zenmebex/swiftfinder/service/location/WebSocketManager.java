package com.zenmebex.swiftfinder.service.location;

import android.location.Location;
import android.text.TextUtils;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.model.FastUpdateLocationModel;
import com.zenmebex.base_model.model.GiveMeLocationContentModel;
import com.zenmebex.base_model.model.SendMessageModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.swiftfinder.BuildConfig;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.service.websocket.WebSocketConnectedEvent;
import com.zenmebex.swiftfinder.service.websocket.WebSocketErrorEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live-location socket of the signed-in account. Its address is the system property
 * "websocket.url" when set, else BuildConfig.WEBSOCKET_URL. The first frame on a new connection is
 * the "websocket/didconnect" request carrying the account's token, like every other server call;
 * the socket counts as connected once the server accepts it (WebSocketConnectedEvent), and a
 * refused, failed or dropped connection posts WebSocketErrorEvent.
 * <p>
 * Frames go out as "websocket/messageSend" requests (SendMessageModel) and the server relays them
 * to the account named in them. Of what comes in, "wsaction/fastupdatestart" (a guardian asks for
 * this phone's location) is answered with a fresh location fix, and "wsaction/fastupdatelocation"
 * (a cared-for person's location) is posted as a LocationWrapper.
 */
public class WebSocketManager {
    private static final String TAG = "WebSocketManager";
    private static final String ACTION_DID_CONNECT = "websocket/didconnect";
    private static final String ACTION_MESSAGE_SEND = "websocket/messageSend";
    private static final String TYPE_FAST_UPDATE_START = "wsaction/fastupdatestart";
    private static final String TYPE_FAST_UPDATE_LOCATION = "wsaction/fastupdatelocation";

    private static WebSocketManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    // The socket being opened or open; null while there is none.
    private WebSocket webSocket;
    private boolean connected;

    private WebSocketManager() {
    }

    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    /**
     * At app start: opens the socket when an account is signed in.
     */
    public void start() {
        keepAlive();
    }

    /**
     * Opens the socket unless one is open or being opened. Without a signed-in account there is
     * nothing to connect as, which is reported as an error.
     */
    public synchronized void connect() {
        if (webSocket != null) {
            return;
        }
        if (getAuthToken() == null) {
            Logger.info(TAG, "connect: no signed-in account");
            EventBus.getDefault().post(new WebSocketErrorEvent());
            return;
        }
        Request request = new Request.Builder().url(getUrl()).build();
        webSocket = client.newWebSocket(request, new Listener());
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void send(SendMessageModel model) {
        sendMessage(model);
    }

    /**
     * A frame sent while the socket is still opening goes out once it is open. Without a socket
     * the frame is dropped and a connection is started.
     */
    public synchronized void sendMessage(SendMessageModel model) {
        if (webSocket == null) {
            Logger.info(TAG, "sendMessage: not connected, message dropped");
            connect();
            return;
        }
        webSocket.send(JsonUtil.toJson(model));
    }

    /**
     * Called periodically and on pushes: reopens the socket when it is down and an account is
     * signed in.
     */
    public synchronized void keepAlive() {
        if (webSocket == null && getAuthToken() != null) {
            connect();
        }
    }

    /**
     * Closes the socket, e.g. when the account signs out.
     */
    public synchronized void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        webSocket = null;
        connected = false;
    }

    private static String getUrl() {
        String url = System.getProperty("websocket.url");
        return TextUtils.isEmpty(url) ? BuildConfig.WEBSOCKET_URL : url;
    }

    private static String getAuthToken() {
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "anonymous")) {
            return null;
        }
        return token;
    }

    /**
     * Ends the given socket's connection, if it is still the current one, and reports it.
     */
    private void onDown(WebSocket socket) {
        synchronized (this) {
            if (socket != webSocket) {
                return;
            }
            webSocket = null;
            connected = false;
        }
        EventBus.getDefault().post(new WebSocketErrorEvent());
    }

    private void onConnected(WebSocket socket) {
        synchronized (this) {
            if (socket != webSocket) {
                return;
            }
            connected = true;
        }
        EventBus.getDefault().post(new WebSocketConnectedEvent());
    }

    private void onRelayedMessage(String messageContent) {
        SendMessageModel.MessageContentModel content = JsonUtil.fromJson(messageContent, SendMessageModel.MessageContentModel.class);
        if (content == null) {
            return;
        }
        if (TYPE_FAST_UPDATE_START.equals(content.getMessageType())) {
            GiveMeLocationContentModel request = JsonUtil.fromJson(content.getContent(), GiveMeLocationContentModel.class);
            if (request != null) {
                sendCurrentLocation(request);
            }
        } else if (TYPE_FAST_UPDATE_LOCATION.equals(content.getMessageType())) {
            FastUpdateLocationModel update = JsonUtil.fromJson(content.getContent(), FastUpdateLocationModel.class);
            if (update != null && update.getLocation() != null) {
                EventBus.getDefault().post(new LocationWrapper(update.getLocation()));
            }
        }
    }

    /**
     * Takes one location fix and sends it to the guardian who asked for it.
     */
    private void sendCurrentLocation(GiveMeLocationContentModel request) {
        LocationProvider provider = new LocationProvider(SFApplication.getAppContext());
        provider.setLocationListener(new LocationProvider.LocationListener() {
            private boolean sent;

            @Override
            public void onLocation(Location location) {
                if (sent) {
                    return;
                }
                sent = true;
                provider.stop();
                FastUpdateLocationModel update = new FastUpdateLocationModel();
                update.setCaredforId(request.getCaredforId());
                update.setLocation(SFLocationBean.from(location));
                SendMessageModel model = new SendMessageModel();
                model.sendLocation(request.getGuardianId(), update);
                sendMessage(model);
            }
        });
        provider.start();
    }

    /**
     * The fields of a frame from the server that matter here.
     */
    private static class Frame {
        private String action;
        private int status_code;
        private String error_msg;
        private String messageContent;
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            socket.send(JsonUtil.toJson(ReqParamUtil.getDidConnectedParam()));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            Frame frame = JsonUtil.fromJson(text, Frame.class);
            if (frame == null) {
                return;
            }
            if (ACTION_DID_CONNECT.equals(frame.action)) {
                if (frame.status_code == 0) {
                    onConnected(socket);
                } else {
                    Logger.info(TAG, "connection refused: " + frame.error_msg);
                    socket.close(1000, null);
                    onDown(socket);
                }
            } else if (ACTION_MESSAGE_SEND.equals(frame.action)) {
                if (frame.status_code != 0) {
                    Logger.info(TAG, "message not relayed: " + frame.error_msg);
                } else if (frame.messageContent != null) {
                    onRelayedMessage(frame.messageContent);
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            onDown(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Logger.error(TAG, t);
            onDown(socket);
        }
    }
}
