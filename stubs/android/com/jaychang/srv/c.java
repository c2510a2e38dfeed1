// Stand-in for SimpleRecyclerView's OnLoadMoreListener (com.jaychang:simple-recyclerview), not served here; written from the app's calls, under the obfuscated names they use.
package com.jaychang.srv;

/** Asked when the list is scrolled near its end: a() whether to load more, b() to load it. */
public interface c {
    boolean a();

    void b();
}
