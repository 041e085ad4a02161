package cn.bingoogolapple.bgaindicator;

public final class R {
   public static final class attr {
      public static final int indicator_dividerColor = 2130772265;
      public static final int indicator_dividerVerticalMargin = 2130772267;
      public static final int indicator_dividerWidth = 2130772266;
      public static final int indicator_hasDivider = 2130772264;
      public static final int indicator_textColor = 2130772258;
      public static final int indicator_textSizeNormal = 2130772259;
      public static final int indicator_textSizeSelected = 2130772260;
      public static final int indicator_triangleColor = 2130772262;
      public static final int indicator_triangleHeight = 2130772263;
      public static final int indicator_triangleHorizontalMargin = 2130772261;
   }

   public static final class id {
      public static final int tv_indicator_title = 2131690853;
   }

   public static final class layout {
      public static final int view_indicator = 2130969263;
   }

   public static final class styleable {
      public static final int[] BGAIndicator = new int[]{2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267};
      public static final int BGAIndicator_indicator_dividerColor = 7;
      public static final int BGAIndicator_indicator_dividerVerticalMargin = 9;
      public static final int BGAIndicator_indicator_dividerWidth = 8;
      public static final int BGAIndicator_indicator_hasDivider = 6;
      public static final int BGAIndicator_indicator_textColor = 0;
      public static final int BGAIndicator_indicator_textSizeNormal = 1;
      public static final int BGAIndicator_indicator_textSizeSelected = 2;
      public static final int BGAIndicator_indicator_triangleColor = 4;
      public static final int BGAIndicator_indicator_triangleHeight = 5;
      public static final int BGAIndicator_indicator_triangleHorizontalMargin = 3;
   }
}
