package com.github.ybq.endless;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Endless-RecyclerView library: when the list is scrolled so that its last item
 * shows and no load is running, it shows the loading view below the last item and calls
 * onLoadMore with the next page (1 for the first load); loadMoreComplete hides the view and allows
 * the next load. Applying a new Endless to a list replaces the one applied before.
 */
public class Endless {
    /**
     * The Endless last applied to each list; both are held weakly, the list's own listeners keep
     * its Endless alive.
     */
    private static final Map<RecyclerView, WeakReference<Endless>> APPLIED = new WeakHashMap<>();

    private final RecyclerView recyclerView;
    private final View loadingView;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private int page;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkLoadMore();
        }
    };

    /**
     * Draws the loading view below the last item while a load runs.
     */
    private final RecyclerView.ItemDecoration loadingFooter = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (loading && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                measureLoadingView();
                outRect.bottom = loadingView.getMeasuredHeight();
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (!loading) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                    measureLoadingView();
                    canvas.save();
                    canvas.translate(parent.getPaddingLeft(), child.getBottom() + child.getTranslationY());
                    loadingView.draw(canvas);
                    canvas.restore();
                }
            }
        }
    };

    private Endless(RecyclerView recyclerView, View loadingView) {
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        loadingView.setVisibility(View.GONE);
        recyclerView.addItemDecoration(loadingFooter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public static Endless applyTo(RecyclerView recyclerView, View loadingView) {
        WeakReference<Endless> applied = APPLIED.get(recyclerView);
        Endless previous = applied == null ? null : applied.get();
        if (previous != null) {
            previous.setLoading(false);
            recyclerView.removeOnScrollListener(previous.scrollListener);
            recyclerView.removeItemDecoration(previous.loadingFooter);
        }
        Endless endless = new Endless(recyclerView, loadingView);
        APPLIED.put(recyclerView, new WeakReference<>(endless));
        return endless;
    }

    /**
     * A null listener stops loading more and hides the loading view.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        if (loadMoreListener == null) {
            setLoading(false);
        }
    }

    public void loadMoreComplete() {
        setLoading(false);
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || loading
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            setLoading(true);
            page++;
            loadMoreListener.onLoadMore(page);
        }
    }

    private void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Posted, because item decorations can't be invalidated during a scroll or layout.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.isComputingLayout()) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
    }

    private void measureLoadingView() {
        int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        loadingView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        loadingView.layout(0, 0, loadingView.getMeasuredWidth(), loadingView.getMeasuredHeight());
    }

    public interface LoadMoreListener {
        void onLoadMore(int page);
    }
}
