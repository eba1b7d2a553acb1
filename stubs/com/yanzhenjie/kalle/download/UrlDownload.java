// Stand-in for Kalle 0.1.7's UrlDownload (com.yanzhenjie:kalle is served by no registry): a GET
// whose body is written to a file in a folder, through the config's interceptors, on a work thread.
// An existing file of that name is replaced.
package com.yanzhenjie.kalle.download;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.http.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Builds a GET and posts onStart to the main executor, then on the work executor runs it through a
 * Call. A non-2xx status throws. Otherwise the body goes to name.part in the directory, which is
 * renamed onto the target after any existing target is deleted. Progress is posted each time the
 * whole percentage changes, staying 0 without Content-Length. The call is finished in every case,
 * then one main-thread task reports cancel, exception or finish, then onEnd.
 */
public final class UrlDownload {

    private UrlDownload() {
    }

    public static class Api extends Request.Api<Api> {

        private String directory;
        private String fileName;
        private Download.ProgressBar progressBar;

        public Api(String url) {
            super(url, "GET");
        }

        public Api directory(String directory) {
            this.directory = directory;
            return this;
        }

        /**
         * The file's name; the last segment of the URL when none is given.
         */
        public Api fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Api onProgress(Download.ProgressBar progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        public Canceller perform(final Callback callback) {
            final Request request = build();
            final Call call = new Call(request);
            final KalleConfig config = Kalle.getConfig();
            final Executor main = config.getMainExecutor();
            main.execute(callback::onStart);
            config.getWorkExecutor().execute(() -> {
                String path = null;
                Exception error = null;
                try {
                    path = download(call, request, main);
                } catch (Exception e) {
                    error = e;
                } finally {
                    call.finish();
                }
                final String file = path;
                final Exception failure = error;
                main.execute(() -> {
                    if (call.isCanceled()) {
                        callback.onCancel();
                    } else if (failure != null) {
                        callback.onException(failure);
                    } else {
                        callback.onFinish(file);
                    }
                    callback.onEnd();
                });
            });
            return call;
        }

        private String download(Call call, Request request, Executor main) throws IOException {
            Response response = call.execute();
            if (response.code() < 200 || response.code() >= 300) {
                response.body().close();
                throw new IOException("Download failed, HTTP " + response.code() + ": " + request.url());
            }
            String name = fileName;
            if (name == null || name.isEmpty()) {
                String path = request.url().getPath();
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            File folder = new File(directory);
            folder.mkdirs();
            File target = new File(folder, name);
            File part = new File(folder, name + ".part");
            String length = response.headers().getFirst("Content-Length");
            long total = length == null ? -1 : Long.parseLong(length.trim());
            long start = System.currentTimeMillis();
            long count = 0;
            int percent = -1;
            try (InputStream input = response.body().stream(); OutputStream output = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while (input != null && (read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    count += read;
                    int now = total > 0 ? (int) (count * 100 / total) : 0;
                    if (progressBar != null && now != percent) {
                        percent = now;
                        long seconds = Math.max(1, (System.currentTimeMillis() - start) / 1000);
                        final long bytes = count;
                        final long speed = count / seconds;
                        main.execute(() -> progressBar.onProgress(now, bytes, speed));
                    }
                }
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            return target.getAbsolutePath();
        }
    }
}
