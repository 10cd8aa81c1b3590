// Stand-in for the maker's fork of the banner library, handing on to io.github.youth5201314:banner 2.2.3 (com.youth.banner).
package com.youjindi.banner.holder;

import android.view.View;

public class BannerImageHolder extends com.youth.banner.holder.BannerImageHolder {
    public BannerImageHolder(View view) {
        super(view);
    }
}
