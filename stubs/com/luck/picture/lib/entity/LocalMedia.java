// Stand-in for PictureSelector v2.2.5's LocalMedia (com.github.LuckSiege.PictureSelector is served
// by no registry): one picked image. The stand-in always hands back a compressed JPEG copy
// (getCompressPath); nothing is cropped.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String compressPath;
    private final int width;
    private final int height;

    public LocalMedia(String compressPath, int width, int height) {
        this.compressPath = compressPath;
        this.width = width;
        this.height = height;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /**
     * Null: the stand-in does not crop.
     */
    public String getCutPath() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
