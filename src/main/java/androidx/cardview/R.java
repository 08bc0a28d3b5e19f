package androidx.cardview;

/**
 * 卡片视图
 *
 */

public final class R {

    private R(){

    }


    //属性
    public static final class attr{

        public static final int cardUseCompatPadding = 0x7f030093;
        public static final int cardMaxElevation = 0x7f030091;
        public static final int cardElevation = 0x7f03008f;
        public static final int cardCornerRadius = 0x7f03008e;
        public static final int cardBackgroundColor = 0x7f03008d;
        public static final int contentPaddingTop = 0x7f0300f6;
        public static final int contentPaddingRight = 0x7f0300f4;
        public static final int contentPaddingLeft = 0x7f0300f3;
        public static final int contentPaddingBottom = 0x7f0300f1;
        public static final int contentPadding = 0x7f0300f0;
        public static final int cardViewStyle = 0x7f030094;
        public static final int cardPreventCornerOverlap = 0x7f030092;


        private attr(){

        }

    }

    //颜色
    public static final class color{

        public static final int cardview_shadow_start_color = 0x7f050031;
        public static final int cardview_shadow_end_color = 0x7f050030;
        public static final int cardview_light_background = 0x7f05002f;
        public static final int cardview_dark_background = 0x7f05002e;

        private color(){

        }

    }

    //尺寸
    public static final class dimen{

        public static final int cardview_default_radius = 0x7f060059;
        public static final int cardview_default_elevation = 0x7f060058;
        public static final int cardview_compat_inset_shadow = 0x7f060057;

        private dimen(){

        }

    }

    //样式
    public static final class style{

        public static final int CardView_Light = 0x7f1100e6;
        public static final int CardView_Dark = 0x7f1100e5;
        public static final int CardView = 0x7f1100e4;
        public static final int Base_CardView = 0x7f11000d;

        private style(){

        }

    }

    //自定义视图
    public static final class styleable{

        public static final int[] CardView = {
        0x0101013f,
        0x01010140, 0x7f03008d, 0x7f03008e, 0x7f03008f,
        0x7f030091, 0x7f030092, 0x7f030093, 0x7f0300f0,
        0x7f0300f1, 0x7f0300f3, 0x7f0300f4, 0x7f0300f6 };

        //最小宽度
        public static final int CardView_android_minWidth = 0x00000000;

        //最小高度
        public static final int CardView_android_minHeight = 0x00000001;

        //背景颜色
        public static final int CardView_cardBackgroundColor = 0x00000002;

        //圆角半径
        public static final int CardView_cardCornerRadius = 0x00000003;

        //阴影高度
        public static final int CardView_cardElevation = 0x00000004;

        //最大阴影高度
        public static final int CardView_cardMaxElevation = 0x00000005;

        //防止内容与圆角重叠
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;

        //是否使用兼容内边距
        public static final int CardView_cardUseCompatPadding = 0x00000007;

        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x00000009;
        public static final int CardView_contentPaddingLeft = 0x0000000A;
        public static final int CardView_contentPaddingRight = 0x0000000B;
        public static final int CardView_contentPaddingTop = 0x0000000C;

        private styleable(){

        }

    }

}
