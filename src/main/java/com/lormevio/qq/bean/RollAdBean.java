package com.lormevio.qq.bean;

import java.io.Serializable;

/**
 * The ads of the start screen; only the roll view reads it.
 */
public class RollAdBean implements Serializable {
}
