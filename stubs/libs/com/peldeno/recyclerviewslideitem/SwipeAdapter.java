/*
 * Swiping runs on the platform ItemTouchHelper, which onAttachedToRecyclerView creates and
 * onDetachedFromRecyclerView detaches. For each row, SwipeCallback asks onCreateSwipeConfiguration
 * which directions are allowed, paints the colour and icon behind the row while it moves, and
 * passes each finished swipe to onSwipe.
 */
package com.peldeno.recyclerviewslideitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the RecyclerViewSlideItem library's adapter: each row is built inside its own
 * FrameLayout (the parent handed to onCreateSwipeViewHolder, which the subclass may inflate into)
 * and can be swiped sideways as its SwipeConfiguration allows. A finished swipe calls onSwipe with
 * -1 for left and 1 for right; a RESTRICTED_SWIPE row only slides a third of the way and comes
 * back.
 */
public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LEFT = -1;
    private static final int RIGHT = 1;

    private ItemTouchHelper itemTouchHelper;

    public abstract RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSwipeViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract SwipeConfiguration onCreateSwipeConfiguration(Context context, int position);

    public abstract void onSwipe(int position, int direction);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return onCreateSwipeViewHolder(item, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindSwipeViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        itemTouchHelper = new ItemTouchHelper(new SwipeCallback(recyclerView.getContext()));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        itemTouchHelper.attachToRecyclerView(null);
    }

    private class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        private final Context context;

        SwipeCallback(Context context) {
            super(0, 0);
            this.context = context;
        }

        private SwipeConfiguration configuration(RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            return position == RecyclerView.NO_POSITION ? null : onCreateSwipeConfiguration(context, position);
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            SwipeConfiguration configuration = configuration(viewHolder);
            if (configuration == null) {
                return 0;
            }
            int directions = 0;
            if (configuration.leftSwipeBehaviour != null) {
                directions |= ItemTouchHelper.LEFT;
            }
            if (configuration.rightSwipeBehaviour != null) {
                directions |= ItemTouchHelper.RIGHT;
            }
            return directions;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            SwipeConfiguration configuration = configuration(viewHolder);
            if (configuration == null) {
                return;
            }
            SwipeConfiguration.SwipeBehaviour behaviour = direction == ItemTouchHelper.LEFT
                    ? configuration.leftSwipeBehaviour : configuration.rightSwipeBehaviour;
            if (behaviour == SwipeConfiguration.SwipeBehaviour.RESTRICTED_SWIPE) {
                // Brings the row back into place.
                notifyItemChanged(position);
            }
            onSwipe(position, direction == ItemTouchHelper.LEFT ? LEFT : RIGHT);
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            SwipeConfiguration configuration = configuration(viewHolder);
            View item = viewHolder.itemView;
            if (configuration != null && dX != 0) {
                boolean left = dX < 0;
                if ((left ? configuration.leftSwipeBehaviour : configuration.rightSwipeBehaviour)
                        == SwipeConfiguration.SwipeBehaviour.RESTRICTED_SWIPE) {
                    float limit = item.getWidth() / 3f;
                    dX = Math.max(-limit, Math.min(limit, dX));
                }
                // The revealed strip: the side the row moves away from.
                int start = left ? item.getRight() + (int) dX : item.getLeft();
                int end = left ? item.getRight() : item.getLeft() + (int) dX;
                canvas.save();
                canvas.clipRect(start, item.getTop(), end, item.getBottom());
                canvas.drawColor(left ? configuration.leftBackgroundColor : configuration.rightBackgroundColor);
                int drawableResource = left ? configuration.leftDrawableResource : configuration.rightDrawableResource;
                Drawable icon = drawableResource == 0 ? null : ContextCompat.getDrawable(context, drawableResource);
                if (icon != null && icon.getIntrinsicHeight() > 0) {
                    int size = icon.getIntrinsicHeight();
                    int margin = (item.getHeight() - size) / 2;
                    int iconLeft = left ? item.getRight() - margin - icon.getIntrinsicWidth() : item.getLeft() + margin;
                    icon.setBounds(iconLeft, item.getTop() + margin, iconLeft + icon.getIntrinsicWidth(),
                            item.getTop() + margin + size);
                    icon.draw(canvas);
                }
                canvas.restore();
            }
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
