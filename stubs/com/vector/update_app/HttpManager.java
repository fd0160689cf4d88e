// Stand-in (stubs/) for the update library's http manager interface, which no registry serves:
// d takes the app's implementation, and e downloads through it.
package com.vector.update_app;

import java.io.File;

public interface HttpManager {
    void download(String url, String targetFolder, Callback callback);

    interface Callback {
        void onTotal(long total);

        void onProgress(float progress, long total);

        void onDone(File file);

        void onError(String message);
    }
}
