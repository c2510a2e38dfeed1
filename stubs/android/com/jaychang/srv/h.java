// Stand-in for SimpleRecyclerView's SimpleCell (com.jaychang:simple-recyclerview), not served here; written from the app's calls, under the obfuscated names they use.
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One cell of a {@link SimpleRecyclerView}: an item with its layout and binding. l(listener) sets
 * what a tap on the cell does (setOnCellClickListener).
 */
public abstract class h<T, VH extends RecyclerView.ViewHolder> {

    /** What a tap on a cell does with its item. */
    public interface a<T> {
        void a(T item);
    }

    private final T item;
    @Nullable
    private a<T> clickListener;

    public h(@NonNull T item) {
        this.item = item;
    }

    @NonNull
    public T getItem() {
        return item;
    }

    public void l(@Nullable a<T> listener) {
        clickListener = listener;
    }

    /** The library's unobfuscated name for l. */
    public void setOnCellClickListener(@Nullable a<T> listener) {
        l(listener);
    }

    void performClick() {
        if (clickListener != null) {
            clickListener.a(item);
        }
    }

    protected abstract int getLayoutRes();

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull ViewGroup parent, @NonNull View cellView);

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull Context context,
            @Nullable Object payload);
}
