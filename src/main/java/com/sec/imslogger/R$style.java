package com.sec.imslogger;

/**
 * Style resource IDs. The underscores in names such as Toolbar_TitleText stand for the dots in the
 * style names.
 */
public abstract class R$style {
    public static int CollapsingToolbarStyle = 2131952023;
    public static int DetailViewStyle = 2131952024;
    public static int FragmentStyle = 2131952025;
    public static int ImsLogger_Default = 2131952026;
    public static int Toolbar_ExpandedSubTitleText = 2131952557;
    public static int Toolbar_ExpandedTitleText = 2131952558;
    public static int Toolbar_TitleText = 2131952559;
}
