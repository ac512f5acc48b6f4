package com.zenmebex.swiftfinder.service.websocket;

/**
 * Posted by WebSocketManager when the live-location socket failed or closed.
 */
public class WebSocketErrorEvent {
}
