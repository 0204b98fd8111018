package com.android.databinding.library;

public final class R {

  private R() {}

  public static final class attr {

    public static final int font = 2130968758;

    public static final int fontProviderAuthority = 2130968760;

    public static final int fontProviderCerts = 2130968761;

    public static final int fontProviderFetchStrategy = 2130968762;

    public static final int fontProviderFetchTimeout = 2130968763;

    public static final int fontProviderPackage = 2130968764;

    public static final int fontProviderQuery = 2130968765;

    public static final int fontStyle = 2130968766;

    public static final int fontWeight = 2130968768;

    private attr() {}
  }

  public static final class bool {

    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {}
  }

  public static final class color {

    public static final int notification_action_color_filter = 2131099740;

    public static final int notification_icon_bg_color = 2131099741;

    public static final int ripple_material_light = 2131099758;

    public static final int secondary_text_default_material_light = 2131099760;

    private color() {}
  }

  public static final class dimen {

    public static final int compat_button_inset_horizontal_material = 2131165271;

    public static final int compat_button_inset_vertical_material = 2131165272;

    public static final int compat_button_padding_horizontal_material = 2131165273;

    public static final int compat_button_padding_vertical_material = 2131165274;

    public static final int compat_control_corner_material = 2131165275;

    public static final int notification_action_icon_size = 2131165362;

    public static final int notification_action_text_size = 2131165363;

    public static final int notification_big_circle_margin = 2131165364;

    public static final int notification_content_margin_start = 2131165365;

    public static final int notification_large_icon_height = 2131165366;

    public static final int notification_large_icon_width = 2131165367;

    public static final int notification_main_column_padding_top = 2131165368;

    public static final int notification_media_narrow_margin = 2131165369;

    public static final int notification_right_icon_size = 2131165370;

    public static final int notification_right_side_padding_top = 2131165371;

    public static final int notification_small_icon_background_padding = 2131165372;

    public static final int notification_small_icon_size_as_large = 2131165373;

    public static final int notification_subtext_size = 2131165374;

    public static final int notification_top_pad = 2131165375;

    public static final int notification_top_pad_large_text = 2131165376;

    private dimen() {}
  }

  public static final class drawable {

    public static final int notification_action_background = 2131230927;

    public static final int notification_bg = 2131230928;

    public static final int notification_bg_low = 2131230929;

    public static final int notification_bg_low_normal = 2131230930;

    public static final int notification_bg_low_pressed = 2131230931;

    public static final int notification_bg_normal = 2131230932;

    public static final int notification_bg_normal_pressed = 2131230933;

    public static final int notification_icon_background = 2131230934;

    public static final int notification_template_icon_bg = 2131230935;

    public static final int notification_template_icon_low_bg = 2131230936;

    public static final int notification_tile_bg = 2131230937;

    public static final int notify_panel_notification_icon_bg = 2131230938;

    private drawable() {}
  }

  public static final class id {

    public static final int action_container = 2131296270;

    public static final int action_divider = 2131296272;

    public static final int action_image = 2131296273;

    public static final int action_text = 2131296279;

    public static final int actions = 2131296280;

    public static final int async = 2131296289;

    public static final int blocking = 2131296294;

    public static final int chronometer = 2131296309;

    public static final int forever = 2131296349;

    public static final int icon = 2131296359;

    public static final int icon_group = 2131296360;

    public static final int info = 2131296364;

    public static final int italic = 2131296368;

    public static final int line1 = 2131296378;

    public static final int line3 = 2131296379;

    public static final int normal = 2131296402;

    public static final int notification_background = 2131296403;

    public static final int notification_main_column = 2131296404;

    public static final int notification_main_column_container = 2131296405;

    public static final int right_icon = 2131296429;

    public static final int right_side = 2131296430;

    public static final int text = 2131296479;

    public static final int text2 = 2131296480;

    public static final int time = 2131296489;

    public static final int title = 2131296490;

    public static final int dataBinding;

    static {
      dataBinding = 2131296323;
    }

    private id() {}
  }

  public static final class integer {

    public static final int status_bar_notification_info_maxnum = 2131361802;

    private integer() {}
  }

  public static final class layout {

    public static final int notification_action = 2131427382;

    public static final int notification_action_tombstone = 2131427383;

    public static final int notification_template_custom_big = 2131427390;

    public static final int notification_template_icon_group = 2131427391;

    public static final int notification_template_part_chronometer = 2131427395;

    public static final int notification_template_part_time = 2131427396;

    private layout() {}
  }

  public static final class string {

    public static final int status_bar_notification_info_overflow = 2131624045;

    private string() {}
  }

  public static final class style {

    public static final int TextAppearance_Compat_Notification = 2131689727;

    public static final int TextAppearance_Compat_Notification_Info = 2131689728;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131689730;

    public static final int TextAppearance_Compat_Notification_Time = 2131689733;

    public static final int TextAppearance_Compat_Notification_Title = 2131689735;

    public static final int Widget_Compat_NotificationActionContainer = 2131689855;

    public static final int Widget_Compat_NotificationActionText = 2131689856;

    private style() {}
  }

  public static final class styleable {

    public static final int[] FontFamily = {
      2130968760,
      2130968761,
      2130968762,
      2130968763,
      2130968764,
      2130968765
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130968758,
      2130968766,
      2130968767,
      2130968768,
      2130969012
    };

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

    private styleable() {}
  }
}
