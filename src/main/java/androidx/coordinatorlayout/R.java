package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int statusBarBackground = 0x7f030121;
        public static final int coordinatorLayoutStyle = 0x7f030061;

        public static final int keylines = 0x7f030099;
        public static final int layout_anchor = 0x7f03009d;
        public static final int layout_anchorGravity = 0x7f03009e;
        public static final int layout_behavior = 0x7f03009f;
        public static final int layout_dodgeInsetEdges = 0x7f0300a0;
        public static final int layout_insetEdge = 0x7f0300a1;
        public static final int layout_keyline = 0x7f0300a2;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 0x7f08004a;
        public static final int end = 0x7f080064;
        public static final int left = 0x7f080086;
        public static final int none = 0x7f080099;
        public static final int right = 0x7f0800a9;
        public static final int start = 0x7f0800d3;
        public static final int top = 0x7f0800ee;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 0x7f100191;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{0x7f030099, 0x7f030121};
        public static final int[] CoordinatorLayout_Layout = new int[]{android.R.attr.layout_gravity, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        private styleable() {
        }
    }
}
