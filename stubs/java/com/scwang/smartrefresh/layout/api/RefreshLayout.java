// Stand-in for SmartRefreshLayout's 1.x API (no longer served), handing on to io.github.scwang90:refresh-layout-kernel 3.0.0-alpha (com.scwang.smart.refresh.layout).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
