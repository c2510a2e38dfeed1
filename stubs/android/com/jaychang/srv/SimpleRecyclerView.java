// Stand-in for SimpleRecyclerView (com.jaychang:simple-recyclerview), not served here; written from the app's calls, under the obfuscated names they use.
package com.jaychang.srv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.o.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of cells ({@link h}): each cell brings its item, its layout and how it binds.
 * h(cell) adds a cell (addCell), u(updateEmptyState) removes them all (removeAllCells). A load-more
 * listener is asked once the last threshold cells show; L() and q() mark the more being loaded and
 * loaded (showLoadMoreView, hideLoadMoreView). A section header provider puts a header above each
 * cell that opens a section.
 */
public class SimpleRecyclerView extends RecyclerView {

    private final CellAdapter cellAdapter = new CellAdapter();
    private int loadMoreThreshold = 0;
    @Nullable
    private c loadMoreListener;
    private boolean loadingMore = false;

    public SimpleRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(cellAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                View last = getChildAt(getChildCount() - 1);
                int lastShown = last == null ? -1 : getChildAdapterPosition(last);
                if (loadMoreListener != null && !loadingMore && lastShown >= getItemCount() - 1 - loadMoreThreshold
                        && loadMoreListener.a()) {
                    loadMoreListener.b();
                }
            }
        });
    }

    public void setAutoLoadMoreThreshold(int threshold) {
        loadMoreThreshold = threshold;
    }

    public void setOnLoadMoreListener(@Nullable c listener) {
        loadMoreListener = listener;
    }

    /** More cells are being loaded: the listener is not asked again until q(). */
    public void L() {
        loadingMore = true;
    }

    /** The cells asked for have come (or failed). */
    public void q() {
        loadingMore = false;
    }

    /** Puts the header that provider gives above each cell that opens a section. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setSectionHeader(final f_2 provider) {
        addItemDecoration(new ItemDecoration() {
            private View header(int position) {
                if (position < 0 || position >= cellAdapter.cells.size()) return null;
                Object item = cellAdapter.cells.get(position).getItem();
                if (position > 0 && provider.c(cellAdapter.cells.get(position - 1).getItem(), item)) return null;
                View view = provider.b(item, position);
                view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                return view;
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull State state) {
                View header = header(parent.getChildAdapterPosition(view));
                outRect.set(0, header == null ? 0 : header.getMeasuredHeight(), 0, 0);
            }

            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    View header = header(parent.getChildAdapterPosition(child));
                    if (header != null) {
                        canvas.save();
                        canvas.translate(0, child.getTop() - header.getMeasuredHeight());
                        header.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        });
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
