// Stand-in (stubs/) for the update library's download runner, which no registry serves:
// it has the http manager download the url into the target folder and reports to the callback.
package com.vector.update_app;

import android.content.Context;

import com.vector.update_app.f.a_2;
import com.vector.update_app.f.b_2;
import com.vector.update_app.service.DownloadService;

import java.io.File;

public class e {
    public static void a(Context context, d settings, DownloadService.b_2 callback) {
        try {
            callback.a();
            settings.httpManager.download(settings.url, settings.targetFolder, new HttpManager.Callback() {
                @Override
                public void onTotal(long total) {
                    callback.a(total);
                }

                @Override
                public void onProgress(float progress, long total) {
                    callback.a(progress, total);
                }

                @Override
                public void onDone(File file) {
                    if (callback.a(file)) {
                        callback.b(file);
                    }
                }

                @Override
                public void onError(String message) {
                    callback.a(message);
                }
            });
        } catch (RuntimeException ex) {
            a_2 handler = b_2.a();
            if (handler == null) {
                throw ex;
            }
            handler.a(ex);
        }
    }
}
