// Stand-in for Kalle 0.1.7's Download (com.yanzhenjie:kalle is served by no registry): the progress
// listener of a download.
package com.yanzhenjie.kalle.download;

public interface Download {

    interface ProgressBar {

        /**
         * On the main thread, each time the percentage changes.
         *
         * @param progress  0..100 (0 while the length is unknown)
         * @param byteCount bytes written so far
         * @param speed     bytes a second since the download began
         */
        void onProgress(int progress, long byteCount, long speed);
    }
}
