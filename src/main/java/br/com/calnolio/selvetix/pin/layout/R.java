package br.com.calnolio.selvetix.pin.layout;

public final class R {
    private R() {}

    public static final class animator {
        public static final int enter_key_selector = 2130837507;

        private animator() {}
    }

    public static final class color {
        public static final int stoneCancelColor = 2131034709;
        public static final int stoneColorBlack = 2131034710;
        public static final int stoneColorGreen500 = 2131034711;
        public static final int stoneColorNeutral700 = 2131034712;
        public static final int stoneColorPrimary = 2131034713;
        public static final int stoneColorPrimaryDark = 2131034714;
        public static final int stoneDeleteColor = 2131034715;
        public static final int stonePinPasswordBackgroundColor = 2131034716;

        private color() {}
    }

    public static final class dimen {
        public static final int cancel_key_padding = 2131099735;
        public static final int delete_key_bottom_top_right_padding = 2131099749;
        public static final int delete_key_left_padding = 2131099750;
        public static final int enter_key_horizontal_padding = 2131099801;
        public static final int enter_key_vertical_padding = 2131099802;
        public static final int number_key_border_margin = 2131100232;
        public static final int number_key_height = 2131100233;
        public static final int number_key_horizontal_margin = 2131100234;
        public static final int number_key_padding = 2131100235;
        public static final int number_key_vertical_margin = 2131100236;
        public static final int number_key_width = 2131100237;
        public static final int number_nokey_vertical_margin = 2131100238;

        private dimen() {}
    }

    public static final class drawable {
        public static final int cancel_key = 2131165289;
        public static final int delete_key = 2131165292;
        public static final int enter_key = 2131165298;
        public static final int ic_cancel = 2131165310;
        public static final int ic_delete = 2131165320;
        public static final int ic_stone_logo = 2131165357;
        public static final int number_key = 2131165406;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_cancel = 2131296451;
        public static final int btn_clear = 2131296452;
        public static final int btn_digit0 = 2131296453;
        public static final int btn_digit1 = 2131296454;
        public static final int btn_digit2 = 2131296455;
        public static final int btn_digit3 = 2131296456;
        public static final int btn_digit4 = 2131296457;
        public static final int btn_digit5 = 2131296458;
        public static final int btn_digit6 = 2131296459;
        public static final int btn_digit7 = 2131296460;
        public static final int btn_digit8 = 2131296461;
        public static final int btn_digit9 = 2131296462;
        public static final int btn_enter = 2131296463;
        public static final int input = 2131296704;
        public static final int input_title = 2131296705;

        private id() {}
    }

    public static final class layout {
        public static final int nokeyboard = 2131493030;
        public static final int regularkeyboard = 2131493060;

        private layout() {}
    }

    public static final class string {
        public static final int accessibility_skin_name = 2131886108;
        public static final int input_title = 2131886187;
        public static final int key_0 = 2131886189;
        public static final int key_1 = 2131886190;
        public static final int key_2 = 2131886191;
        public static final int key_3 = 2131886192;
        public static final int key_4 = 2131886193;
        public static final int key_5 = 2131886194;
        public static final int key_6 = 2131886195;
        public static final int key_7 = 2131886196;
        public static final int key_8 = 2131886197;
        public static final int key_9 = 2131886198;
        public static final int regular_skin_name = 2131886436;
        public static final int stone_logo = 2131886453;

        private string() {}
    }

    public static final class style {
        public static final int NumericKeyboardButton = 2131951915;

        private style() {}
    }
}
