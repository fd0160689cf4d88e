// Stand-in (stubs/) for the update library's download service, which no registry serves:
// it holds the download callback that the app implements.
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {
    public interface b_2 {
        /** The download starts. */
        void a();

        void a(float progress, long totalSize);

        void a(long totalSize);

        /** The download failed. */
        void a(String msg);

        /** The download finished; true to go on to b(File). */
        boolean a(File file);

        /** Installs the file while the app is in front. */
        boolean b(File file);
    }
}
