// Stand-in for SimpleRecyclerView's OnLoadMoreListener (com.jaychang:simple-recyclerview), not served here; under the obfuscated names the app calls.
package com.jaychang.srv;

/** a(): whether another page may be loaded now (shouldLoadMore); b(): load it (onLoadMore). */
public interface c {
    boolean a();

    void b();
}
