package com.branetra.pullrefresh_lib;

/**
 * A view that PullToRefreshLayout may pull: down when its top is reached, up when its end is.
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
