// Stand-in for SimpleRecyclerView's OnLoadMoreListener (com.jaychang:simple-recyclerview), not served here; the readable names of {@link c}.
package com.jaychang.srv;

public interface OnLoadMoreListener extends c {
    boolean shouldLoadMore();

    void onLoadMore();

    @Override
    default boolean a() {
        return shouldLoadMore();
    }

    @Override
    default void b() {
        onLoadMore();
    }
}
