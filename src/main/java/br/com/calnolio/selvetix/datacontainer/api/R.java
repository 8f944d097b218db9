package br.com.calnolio.selvetix.datacontainer.api;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886112;

        private string() {
        }
    }
}
