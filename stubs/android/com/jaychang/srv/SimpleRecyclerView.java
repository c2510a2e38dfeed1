// Stand-in for SimpleRecyclerView (com.jaychang:simple-recyclerview), not served here; written from the app's calls, under the obfuscated names they use.
package com.jaychang.srv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of cells ({@link h}): each cell brings its item, its layout and how it binds.
 * h(cell) adds a cell (addCell), u(updateEmptyState) removes them all (removeAllCells). When the
 * list shows one of its last cells (the threshold), it asks its load-more listener for more.
 */
public class SimpleRecyclerView extends RecyclerView {

    private final CellAdapter cellAdapter = new CellAdapter();
    private int loadMoreThreshold = 0;
    @Nullable
    private c loadMoreListener;

    public SimpleRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(cellAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (loadMoreListener != null && last >= getItemCount() - 1 - loadMoreThreshold
                        && loadMoreListener.a()) {
                    loadMoreListener.b();
                }
            }
        });
    }

    /** How many cells before the last one the list asks for more. */
    public void setAutoLoadMoreThreshold(int threshold) {
        loadMoreThreshold = threshold;
    }

    public void setOnLoadMoreListener(@Nullable c listener) {
        loadMoreListener = listener;
    }

    /** Adds [cell] at the end of the list. */
    @SuppressWarnings("rawtypes")
    public void h(h cell) {
        cellAdapter.cells.add(cell);
        cellAdapter.notifyItemInserted(cellAdapter.cells.size() - 1);
    }

    /** Adds [cell] at the end of the list (the library's unobfuscated name for h). */
    @SuppressWarnings("rawtypes")
    public void addCell(h cell) {
        h(cell);
    }

    /** Removes every cell; the list shows empty. */
    public void u(boolean updateEmptyState) {
        cellAdapter.cells.clear();
        cellAdapter.notifyDataSetChanged();
    }

    /** Removes every cell (the library's unobfuscated name for u). */
    public void removeAllCells(boolean updateEmptyState) {
        u(updateEmptyState);
    }

    /** The number of cells shown. */
    public int getItemCount() {
        return cellAdapter.cells.size();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<h> cells = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return cells.get(position).getLayoutRes();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            for (h cell : cells) {
                if (cell.getLayoutRes() == viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                    return cell.onCreateViewHolder(parent, view);
                }
            }
            throw new IllegalStateException("No cell for layout " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final h cell = cells.get(position);
            // Set before binding, so a listener the cell sets on its own view stays.
            holder.itemView.setOnClickListener(v -> cell.performClick());
            cell.onBindViewHolder(holder, position, holder.itemView.getContext(), null);
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
