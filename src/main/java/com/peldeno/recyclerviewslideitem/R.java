package com.peldeno.recyclerviewslideitem;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int layoutManager = 2130968878;
        public static final int reverseLayout = 2130969047;
        public static final int spanCount = 2130969078;
        public static final int stackFromEnd = 2130969084;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166005;

        private dimen() {
        }
    }

    public static final class id {
        public static final int imageViewLeft = 2131296572;
        public static final int imageViewRight = 2131296573;
        public static final int item_touch_helper_previous_elevation = 2131296577;
        public static final int textViewDescription = 2131296865;
        public static final int undoButton = 2131296939;
        public static final int undoDescription = 2131296940;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_swipe = 2131492970;
        public static final int item_swipe_info = 2131492971;
        public static final int item_swipe_undo = 2131492972;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_undo = 2131820588;

        private string() {
        }
    }

    public static final class style {
        public static final int UndoButtonStyle = 2131886539;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842993, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968878, 2130969047, 2130969078, 2130969084};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;

        private styleable() {
        }
    }
}
