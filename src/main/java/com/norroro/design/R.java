package com.norroro.design;

public final class R {
  private R() {}

  public static final class color {
    public static final int _CCFFFFFF = 2131099668;

    public static final int _FF222222 = 2131099676;

    public static final int _FF323232 = 2131099682;

    public static final int _FF707070 = 2131099695;

    public static final int _FF999999 = 2131099701;

    public static final int _FFA0968B = 2131099703;

    public static final int _FFC18560 = 2131099708;

    public static final int _FFC5C5C5 = 2131099710;

    public static final int _FFD4E6FF = 2131099713;

    public static final int _FFD99D60 = 2131099715;

    public static final int _FFDEDEDE = 2131099717;

    public static final int _FFE5D3FF = 2131099722;

    public static final int _FFE6353A = 2131099723;

    public static final int _FFEED2BC = 2131099731;

    public static final int _FFF5F5F5 = 2131099740;

    public static final int _FFF6F6F6 = 2131099743;

    public static final int _FFFAFAFA = 2131099751;

    public static final int _FFFF9FA1 = 2131099763;

    public static final int _FFFFA426 = 2131099764;

    public static final int _FFFFE1E2 = 2131099770;

    public static final int _FFFFECEC = 2131099775;

    public static final int _FFFFEDD4 = 2131099776;

    public static final int _FFFFF9F5 = 2131099779;

    public static final int _FFFFFDFB = 2131099781;

    public static final int _FFFFFFFF = 2131099782;

    private color() {}
  }

  public static final class drawable {
    public static final int bg_sh_fff5f5f5_4 = 2131231134;

    public static final int bg_sh_fff5f5f5_8 = 2131231135;

    public static final int bg_sh_fff6f6f6_4 = 2131231137;

    public static final int bg_sh_fffafafa_12 = 2131231138;

    public static final int bg_sh_fffafafa_8 = 2131231139;

    public static final int bg_sh_ffffecec_4 = 2131231144;

    public static final int bg_sh_ffffffff_4 = 2131231148;

    public static final int bg_sh_ffffffff_6 = 2131231149;

    public static final int bg_sh_ffffffff_8 = 2131231150;

    public static final int ic_selected_pack_up = 2131231821;

    private drawable() {}
  }
}
