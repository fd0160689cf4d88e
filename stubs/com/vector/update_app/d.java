// Stand-in (stubs/) for the update library's download settings, which no registry serves.
package com.vector.update_app;

public class d {
    String url;
    String targetFolder;
    String version;
    HttpManager httpManager;

    public void a(String url) {
        this.url = url;
    }

    public void c(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public void b(String version) {
        this.version = version;
    }

    public void a(HttpManager httpManager) {
        this.httpManager = httpManager;
    }
}
