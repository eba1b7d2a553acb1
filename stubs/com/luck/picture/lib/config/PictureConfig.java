// Stand-in for PictureSelector v2.2.5's PictureConfig (com.github.LuckSiege.PictureSelector is
// served by no registry): the request code a picker result comes back with.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
