package com.valmerel.droid.v364sdk;

/**
 * Resource identifiers
 *
 */
public final class R {
	private R() {

	}

	/**
	 * Resource identifiers of ids
	 *
	 */
	public static final class id {
		private id() {

		}

		public static final int normal = 2131296793;
		public static final int italic = 2131296596;
		public static final int async = 2131296409;
		public static final int blocking = 2131296420;
		public static final int forever = 2131296540;



		public static final int action_container = 2131296366;
		public static final int action_image = 2131296369;
		public static final int action_text = 2131296379;
		public static final int actions = 2131296380;
		public static final int action_divider = 2131296368;
		public static final int notification_main_column = 2131296795;
		public static final int notification_main_column_container = 2131296796;
		public static final int notification_background = 2131296794;
		public static final int icon = 2131296561;
		public static final int line1 = 2131296671;
		public static final int line3 = 2131296672;
		public static final int icon_group = 2131296564;
		public static final int right_side = 2131296840;
		public static final int text = 2131296941;
		public static final int right_icon = 2131296839;
		public static final int time = 2131296957;
		public static final int title = 2131296958;
		public static final int info = 2131296572;
		public static final int text2 = 2131296942;
		public static final int chronometer = 2131296457;
	}

	/**
	 * Resource identifiers of drawables
	 *
	 */
	public static final class drawable {
		private drawable() {

		}

		public static final int notification_bg = 2131231000;
		public static final int notification_bg_low = 2131231001;
		public static final int notification_bg_low_normal = 2131231002;
		public static final int notification_bg_low_pressed = 2131231003;
		public static final int notification_bg_normal = 2131231004;
		public static final int notification_bg_normal_pressed = 2131231005;


		public static final int notification_icon_background = 2131231006;
		public static final int notification_template_icon_bg = 2131231007;
		public static final int notification_template_icon_low_bg = 2131231008;
		public static final int notification_tile_bg = 2131231009;
		public static final int notify_panel_notification_icon_bg = 2131231010;

		public static final int notification_action_background = 2131230998;

	}

	public static final class layout {
		private layout() {

		}

		public static final int notification_template_custom_big = 2131493020;
		public static final int notification_action = 2131493012;
		public static final int notification_template_part_chronometer = 2131493025;
		public static final int notification_action_tombstone = 2131493013;
		public static final int notification_template_icon_group = 2131493021;
		public static final int notification_template_part_time = 2131493026;

	}

	public static final class bool {
		private bool() {

		}

		public static final int abc_action_bar_embed_tabs = 2131034112;

	}

	/**
	 * Resource identifiers of dimensions
	 *
	 */
	public static final class dimen {
		private dimen() {

		}

		public static final int compat_button_inset_horizontal_material = 2131165323;
		public static final int compat_button_inset_vertical_material = 2131165324;
		public static final int compat_button_padding_horizontal_material = 2131165325;
		public static final int compat_button_padding_vertical_material = 2131165326;
		public static final int compat_control_corner_material = 2131165327;

		public static final int notification_action_icon_size = 2131165783;
		public static final int notification_action_text_size = 2131165784;
		public static final int notification_big_circle_margin = 2131165785;
		public static final int notification_content_margin_start = 2131165786;
		public static final int notification_large_icon_height = 2131165787;
		public static final int notification_large_icon_width = 2131165788;
		public static final int notification_main_column_padding_top = 2131165789;

		public static final int notification_media_narrow_margin = 2131165790;
		public static final int notification_right_icon_size = 2131165791;
		public static final int notification_right_side_padding_top = 2131165792;
		public static final int notification_small_icon_background_padding = 2131165793;
		public static final int notification_small_icon_size_as_large = 2131165794;
		public static final int notification_subtext_size = 2131165795;
		public static final int notification_top_pad = 2131165796;
		public static final int notification_top_pad_large_text = 2131165797;


	}

	/**
	 * Resource identifiers of styleables
	 *
	 */
	public static final class styleable {
		private styleable() {

		}

		/**
		 * Attributes that can be used with a FontFamily tag.
		 */
		public static final int[] FontFamily = {2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043,
				2130969044};

		public static final int FontFamily_fontProviderAuthority = 0;

		public static final int FontFamily_fontProviderCerts = 1;

		public static final int FontFamily_fontProviderFetchStrategy = 2;

		public static final int FontFamily_fontProviderFetchTimeout = 3;

		public static final int FontFamily_fontProviderPackage = 4;

		public static final int FontFamily_fontProviderQuery = 5;

		public static final int FontFamily_fontProviderSystemFontFamily = 6;

		/**
		 * Attributes that can be used with a FontFamilyFont tag.
		 */
		public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969036,
				2130969045, 2130969046, 2130969047, 2130969696};

		public static final int FontFamilyFont_android_font = 0;

		public static final int FontFamilyFont_android_fontStyle = 2;

		public static final int FontFamilyFont_android_fontVariationSettings = 4;

		public static final int FontFamilyFont_android_fontWeight = 1;

		public static final int FontFamilyFont_android_ttcIndex = 3;

		public static final int FontFamilyFont_font = 5;

		public static final int FontFamilyFont_fontStyle = 6;

		public static final int FontFamilyFont_fontVariationSettings = 7;

		public static final int FontFamilyFont_fontWeight = 8;

		public static final int FontFamilyFont_ttcIndex = 9;
	}

	/**
	 * Resource identifiers of integers
	 */
	public static final class integer {
		private integer() {

		}

		public static final int status_bar_notification_info_maxnum = 2131361840;
	}

	/**
	 * Resource identifiers of strings
	 */
	public static final class string {
		private string() {

		}
		public static final int status_bar_notification_info_overflow = 2131821003;
	}

	/**
	 * Resource identifiers of attributes
	 *
	 */
	public static final class attr {
		private attr() {

		}
		// Font related attributes
		public static final int font = 2130969036;
		public static final int fontProviderAuthority = 2130969038;
		public static final int fontProviderCerts = 2130969039;
		public static final int fontProviderFetchStrategy = 2130969040;
		public static final int fontProviderFetchTimeout = 2130969041;
		public static final int fontProviderPackage = 2130969042;
		public static final int fontProviderQuery = 2130969043;
		public static final int fontStyle = 2130969045;
		public static final int fontWeight = 2130969047;

	}
	public static final class color {
		private color() {

		}
		public static final int notification_action_color_filter = 2131100272;
		public static final int notification_icon_bg_color = 2131100273;
		public static final int secondary_text_default_material_light = 2131100292;
		public static final int ripple_material_light = 2131100287;

	}
	public static final class style {
		private style() {

		}
		public static final int TextAppearance_Compat_Notification = 2131886539;
		public static final int TextAppearance_Compat_Notification_Info = 2131886540;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131886542;
		public static final int TextAppearance_Compat_Notification_Time = 2131886545;
		public static final int TextAppearance_Compat_Notification_Title = 2131886547;
		public static final int Widget_Compat_NotificationActionContainer = 2131886876;
		public static final int Widget_Compat_NotificationActionText = 2131886877;
	}
}
