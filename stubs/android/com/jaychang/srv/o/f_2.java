// Stand-in for SimpleRecyclerView's SimpleSectionHeaderProvider (com.jaychang:simple-recyclerview), not served here; written from the app's calls, under the obfuscated names they use.
package com.jaychang.srv.o;

import android.view.View;

/**
 * The section headers of a list: b(item, position) the header view above the item that opens a
 * section, c(item, next) whether two neighbouring items share a section, d() whether headers stick.
 */
public abstract class f_2<T> {
    public abstract View b(T item, int position);

    public abstract boolean c(T item, T nextItem);

    public abstract boolean d();
}
