package com.zenmebex.swiftfinder.service.websocket;

/**
 * Posted by WebSocketManager when the live-location socket is open.
 */
public class WebSocketConnectedEvent {
}
