// Stand-in for the maker's fork of the banner library, handing on to io.github.youth5201314:banner 2.2.3 (com.youth.banner).
package com.youjindi.banner.indicator;

import android.content.Context;

public class CircleIndicator extends com.youth.banner.indicator.CircleIndicator {
    public CircleIndicator(Context context) {
        super(context);
    }
}
