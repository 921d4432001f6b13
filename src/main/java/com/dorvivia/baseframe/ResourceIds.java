/*
 * Holds the integer resource ids, grouped by kind, that BaseActivity uses to load its base layout
 * and look up the title bar and content container. Fields assigned in a static block are not
 * compile-time constants, so code compares them with if tests and cannot use them as switch case
 * labels.
 */
package com.dorvivia.baseframe;

public final class ResourceIds {

  public static final class Ids {
    public static final int container;
    public static final int img_left;
    public static final int img_r;
    public static final int title_layout;
    public static final int txt_left = 2131624289;
    public static final int txt_r;
    public static final int txt_title;

    static {
      container = 2131624067;
      img_left = 2131624288;
      img_r = 2131624290;
      title_layout = 2131624287;
      txt_r = 2131624291;
      txt_title = 2131624269;
    }
  }

  public static final class Layouts {
    public static final int activity_base;
    public static final int layout_title = 2130968651;

    static {
      activity_base = 2130968604;
    }
  }

  public static final class Colors {
    public static final int main_bg_color = 2131558464;
    public static final int main_style_color = 2131558465;
  }

  public static final class Includes {
    public static final int general_back = 2130903045;
  }

  public static final class Strings {
    public static final int app_name = 2131165331;
  }
}
