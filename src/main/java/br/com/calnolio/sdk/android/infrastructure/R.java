package br.com.calnolio.sdk.android.infrastructure;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131886112;

        private string() {}
    }
}
