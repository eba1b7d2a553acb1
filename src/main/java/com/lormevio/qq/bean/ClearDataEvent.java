package com.lormevio.qq.bean;

/**
 * EventBus event: the server rejected the session, so the local data is cleared.
 */
public class ClearDataEvent {
}
