/*
 * Stand-in for the app's backend, which can't be had: the one URL every ApiService call posts its
 * JSON to (the operation named by the body's "action"), the outbreak paths ncov/summary/ and
 * ncov/total_list/, the pictures the backend serves, and the WebSocket that carries live location
 * between accounts. It runs on the loopback address on a free port, keeps all its state in memory
 * (see Backend) and is test code: the harness starts it and hands its URLs to the app through the
 * system properties "api.base.url" and "websocket.url".
 */
package com.zenmebex.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The server. {@code StubServer.start()} binds it; {@link #apiBaseUrl()} is the base URL for
 * Retrofit (it ends with "/"), {@link #webSocketUrl()} the address of the live-location socket.
 * Requests are HTTP POSTs of JSON; pictures are served by GET under "files/".
 */
public final class StubServer implements Closeable {
    private static final String FILES = "/files/";
    private static final String PROBE = "/probe";
    private static final String SOCKET = "/ws";

    private final MockWebServer server = new MockWebServer();
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswer;
    private final String baseUrl;
    private final Backend backend;

    private StubServer() throws IOException {
        // One INFO line per request would drown the test output.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                busy.incrementAndGet();
                try {
                    return serve(request);
                } finally {
                    lastAnswer = System.currentTimeMillis();
                    busy.decrementAndGet();
                }
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.start(loopback, 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getPort() + "/";
        backend = new Backend(baseUrl + FILES.substring(1));
    }

    /**
     * Starts a server with empty state on a free loopback port.
     */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    /**
     * Base URL of the backend, e.g. "http://127.0.0.1:40123/". The ncov paths hang off it too.
     */
    public String apiBaseUrl() {
        return baseUrl;
    }

    /**
     * Address of the page standing in for the one the app probes before a Google-backed sign-in.
     */
    public String probeUrl() {
        return baseUrl + PROBE.substring(1);
    }

    /**
     * Address of the WebSocket. The connection belongs to the account whose token comes with it:
     * as the query parameter or header "auth_token" of the upgrade request, or in the first
     * message that carries one ("websocket/didconnect" or "websocket/messageSend").
     */
    public String webSocketUrl() {
        return "ws" + baseUrl.substring("http".length()) + SOCKET.substring(1);
    }

    /**
     * Test-only hook: gives an account a VIP level until the given time. The server never grants
     * one itself (every redeem code is refused), so only code among the tests can call this.
     */
    public void setVipLevel(String accountId, int vipLevel, long vipExpireTime) {
        backend.setVipLevel(accountId, vipLevel, vipExpireTime);
    }

    /**
     * Test-only hook: true when no request is being answered and none was for the given time,
     * so that the app's calls have come back to it.
     */
    public boolean quietFor(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    /**
     * Test-only hook: the operator opens or closes the app's shop links (app_config/query).
     */
    public void setShopEntryOpen(boolean open) {
        backend.setShopEntryOpen(open);
    }

    /**
     * Test-only hook: the help-centre reports (sf_helpcenter/add) an account sent, as a JSON array.
     */
    public String helpReports(String accountId) {
        return backend.helpReports(accountId);
    }

    /**
     * Test-only hook: when the account's phone last said hello (heartbeat/hello), 0 if never.
     */
    public long lastHeartbeat(String accountId) {
        return backend.lastHeartbeat(accountId);
    }

    /**
     * Test-only hook: the backend's clock runs this far from the machine's (negative: behind it),
     * so a test can leave things done on an earlier day.
     */
    public void setClockOffset(long millis) {
        backend.setClockOffset(millis);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private MockResponse serve(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if ("GET".equals(request.getMethod())) {
            if (path.equals(SOCKET)) {
                String token = request.getRequestUrl().queryParameter("auth_token");
                if (token == null) {
                    token = request.getHeader("auth_token");
                }
                return new MockResponse().withWebSocketUpgrade(new Connection(token));
            }
            if (path.startsWith(FILES)) {
                byte[] bytes = backend.file(path.substring(FILES.length()));
                if (bytes == null) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(bytes));
            }
            if (path.equals(PROBE)) {
                // the page the app probes to learn that Google's services can be reached
                return new MockResponse().setBody("ok");
            }
            return new MockResponse().setResponseCode(404);
        }
        if (!"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return json(Backend.error(-1, "body is not a JSON object"));
        }
        try {
            return json(backend.handle(path, body));
        } catch (RuntimeException e) {
            // A body the action can't read: answered as a server fault, as a real backend would.
            return json(Backend.error(-1, e.toString())).setResponseCode(500);
        }
    }

    private static MockResponse json(JsonObject answer) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(answer.toString());
    }

    /**
     * One WebSocket connection; it hands every text frame to the backend.
     */
    private final class Connection extends WebSocketListener {
        private final String token;

        Connection(String token) {
            this.token = token;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (token != null) {
                backend.bindSocket(webSocket, token);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            backend.onSocketMessage(webSocket, text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            backend.unbindSocket(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            backend.unbindSocket(webSocket);
        }
    }
}
