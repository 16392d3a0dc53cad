/*
 * Declares one callback that takes no arguments and returns nothing.
 */
package com.mibetec.hptcp.hptcpmobileapp.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
