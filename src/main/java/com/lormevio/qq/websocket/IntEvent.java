/*
 * Immutable event holding one int, built only within this package.
 */
package com.lormevio.qq.websocket;

public class IntEvent {
    private int value;
    IntEvent(int value){
    this.value = value;
}

    public int getValue() {
        return value;
    }
}
