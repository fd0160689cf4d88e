/*
 * Downloads one file per call on okhttp's own threads and hands every callback to the given
 * Handler's thread: total size first, then progress, then the saved file, or a single error
 * message. Any IOException during the response, including one thrown for a non-success status,
 * goes through the same onFailure path as a network failure.
 */
package app.common.update.util;

import android.os.Handler;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads with okhttp into the target folder under the url's file name, and posts progress,
 * the result and errors to the handler's thread.
 */
public class UpdateHttpManager implements HttpManager {
    private final Handler handler;
    private final OkHttpClient client = new OkHttpClient();

    public UpdateHttpManager(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void download(String url, final String targetFolder, final Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. The total > 0 test
                    // below then skips every progress post, but the download still completes.
                    final long total = body.contentLength();
                    handler.post(() -> callback.onTotal(total));
                    List<String> segments = call.request().url().pathSegments();
                    // Only the URL path counts, so a query is dropped: /files/app.apk?v=2 is saved
                    // as app.apk, over any file of that name in targetFolder.
                    final File file = new File(targetFolder, segments.get(segments.size() - 1));
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        // Starting at -1 makes the first chunk always post. With total 9 and a
                        // single 9-byte read, done * 100 / total is 100, so there is one post with
                        // progress 1.0.
                        long posted = -1;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // one post per whole percent, not per buffer
                            if (total > 0 && done * 100 / total != posted) {
                                posted = done * 100 / total;
                                final float progress = (float) done / total;
                                handler.post(() -> callback.onProgress(progress, total));
                            }
                        }
                    }
                    handler.post(() -> callback.onDone(file));
                } catch (IOException e) {
                    // Reusing onFailure sends an HTTP error such as "HTTP 404" to onError on the
                    // handler thread as well.
                    onFailure(call, e);
                }
            }
        });
    }
}
