package com.sylevel;

public final class R {

	public static final class array {
		public static final int jazzy_effects=2131427328;
	}
	public static final class attr {
		public static final int fadeJazzEnabled=2130772480;
		public static final int outlineColor=2130772482;
		public static final int outlineEnabled=2130772481;
		public static final int style=2130772479;
		
		public static final int tabPageIndicator=2130772723;
		public static final int tabView=2130772724;
	}
	public static final class color {
		public static final int holo_blue=2131296523;
		
		public static final int tab_text_normal=2131296656;
		public static final int tab_text_selected=2131296657;
		public static final int tab_text_selector=2131296718;
	}
	public static final class dimen {
		public static final int header_footer_left_right_padding=2131493051;
		public static final int header_footer_top_bottom_padding=2131493052;
		public static final int indicator_corner_radius=2131493079;
		public static final int indicator_internal_padding=2131493080;
		public static final int indicator_right_padding=2131493081;
	}
	public static final class drawable {
		public static final int icon_red_point=2130838085;
		public static final int icon_red_point_small=2130838086;
		public static final int indicator_bg_bottom=2130838201;
		public static final int indicator_bg_top=2130838202;
	}
	public static final class id {
		public static final int accordion=2131689561;
		public static final int cubein=2131689613;
		public static final int cubeout=2131689614;
		public static final int fliphorizontal=2131689615;
		public static final int flipvertical=2131689616;
		public static final int rotatedown=2131689617;
		public static final int rotateup=2131689618;
		public static final int stack=2131689569;
		public static final int standard=2131689619;
		public static final int tablet=2131689620;
		public static final int zoomin=2131689621;
		public static final int zoomout=2131689622;
		
		public static final int fl_inner=2131691531;
		public static final int pull_to_refresh_image=2131691533;
		public static final int pull_to_refresh_progress=2131691534;
		public static final int pull_to_refresh_sub_text=2131691536;
		public static final int pull_to_refresh_text=2131691535;
		
		public static final int tab_image=2131691923;
		public static final int tab_image_selected=2131691927;
		public static final int tab_label=2131691929;
		public static final int tab_normal_layout=2131691925;
		public static final int tab_selected_layout=2131691926;
		public static final int tab_text=2131691924;
		public static final int tab_text_selected=2131691928;
	}
	public static final class layout {
		
		public static final int pull_to_refresh_header_horizontal=2130969116;
		public static final int pull_to_refresh_header_vertical=2130969117;
		public static final int tab_view=2130969245;
		public static final int tab_view_label=2130969246;
	}
	public static final class string {
		public static final int app_name=2131361900;
		
		public static final int pull_to_refresh_from_bottom_pull_label=2131361927;
		public static final int pull_to_refresh_from_bottom_refreshing_label=2131361928;
		public static final int pull_to_refresh_from_bottom_release_label=2131361929;
		public static final int pull_to_refresh_pull_label=2131361930;
		public static final int pull_to_refresh_refreshing_label=2131361931;
		public static final int pull_to_refresh_release_label=2131361932;
	}
	public static final class style {
		public static final int TabIndicator=2131558678;
		public static final int TabView=2131558679;
		
		public static final int Theme_IndicatorDefault=2131558763;
	}
	public static final class styleable {
		public static final int[] JazzyViewPager={	0x7f0101ff, 0x7f010200,
			0x7f010201, 0x7f010202	};
		public static final int JazzyViewPager_fadeJazzEnabled=1;
		public static final int JazzyViewPager_outlineColor=3;
		public static final int JazzyViewPager_outlineEnabled=2;
		public static final int JazzyViewPager_style=0;
		
		public static final int[] TabView={	0x7f0102f3, 0x7f0102f4	};
		public static final int TabView_tabPageIndicator=0;
		public static final int TabView_tabView=1;
		
	}
	public static final class anim {
		public static final int slide_in_from_bottom=2131034176;
		public static final int slide_in_from_top=2131034177;
		public static final int slide_out_to_bottom=2131034180;
		public static final int slide_out_to_top=2131034181;
	}
}
