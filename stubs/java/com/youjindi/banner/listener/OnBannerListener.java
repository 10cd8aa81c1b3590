// Stand-in for the maker's fork of the banner library, handing on to io.github.youth5201314:banner 2.2.3 (com.youth.banner).
package com.youjindi.banner.listener;

public interface OnBannerListener<T> extends com.youth.banner.listener.OnBannerListener<T> {
}
