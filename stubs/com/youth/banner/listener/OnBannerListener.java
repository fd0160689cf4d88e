// Stand-in (stubs/) for the banner library's 1.x click listener, which no registry serves.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int index);
}
