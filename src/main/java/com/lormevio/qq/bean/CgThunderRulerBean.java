package com.lormevio.qq.bean;

/**
 * The bomb-digit rule of one play of a ContendGrab group: how many digits may be picked
 * (bombMin..bombMax) and, when hasNoMode is set, how many in the "no" mode (noAtLeast..noLimit).
 * The screen that builds the rules writes the no-mode fields directly.
 */
public class CgThunderRulerBean {

    public String playId;
    public int bombMax;
    public int bombMin;
    public boolean hasNoMode;
    public int noLimit;
    public int noAtLeast;

    public CgThunderRulerBean(String playId, int bombMax, int bombMin) {
        this.playId = playId;
        this.bombMax = bombMax;
        this.bombMin = bombMin;
    }

    public CgThunderRulerBean(String playId, boolean hasNoMode, int noLimit, int noAtLeast) {
        this.playId = playId;
        this.hasNoMode = hasNoMode;
        this.noLimit = noLimit;
        this.noAtLeast = noAtLeast;
    }
}
