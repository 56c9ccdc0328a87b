package com.peldeno.recyclerviewslideitem;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the RecyclerViewSlideItem library's per-row settings: how a row may be swiped to
 * each side and the colour and icon shown behind it. Undo settings are accepted but the stand-in
 * shows no undo bar.
 */
public class SwipeConfiguration {

    public enum SwipeBehaviour {
        /** The row slides out; the adapter decides what happens to it. */
        NORMAL_SWIPE,
        /** The row slides only part of the way and comes back. */
        RESTRICTED_SWIPE
    }

    SwipeBehaviour leftSwipeBehaviour;
    SwipeBehaviour rightSwipeBehaviour;
    int leftBackgroundColor;
    int rightBackgroundColor;
    int leftDrawableResource;
    int rightDrawableResource;

    private SwipeConfiguration() {
    }

    public static class Builder {
        private final Context context;
        private final SwipeConfiguration configuration = new SwipeConfiguration();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftBackgroundColorResource(int colorResource) {
            configuration.leftBackgroundColor = ContextCompat.getColor(context, colorResource);
            return this;
        }

        public Builder setRightBackgroundColorResource(int colorResource) {
            configuration.rightBackgroundColor = ContextCompat.getColor(context, colorResource);
            return this;
        }

        /** The icon shown behind a row swiped to the left. */
        public Builder setDrawableResource(int drawableResource) {
            configuration.leftDrawableResource = drawableResource;
            return this;
        }

        public Builder setRightDrawableResource(int drawableResource) {
            configuration.rightDrawableResource = drawableResource;
            return this;
        }

        public Builder setLeftUndoable(boolean undoable) {
            return this;
        }

        public Builder setLeftUndoDescription(int stringResource) {
            return this;
        }

        public Builder setDescriptionTextColorResource(int colorResource) {
            return this;
        }

        public Builder setLeftSwipeBehaviour(SwipeBehaviour behaviour) {
            configuration.leftSwipeBehaviour = behaviour;
            return this;
        }

        public Builder setRightSwipeBehaviour(SwipeBehaviour behaviour) {
            configuration.rightSwipeBehaviour = behaviour;
            return this;
        }

        public SwipeConfiguration build() {
            return configuration;
        }
    }
}
