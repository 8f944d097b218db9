package br.com.calnolio.selvetix.ingenico.emvlib.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The look of the PIN entry screen: a skin name and whether the digit keys are shuffled.
 * submit() stores both in the "pin_skin" preferences, where the PIN screen reads them.
 */
public class PinSkin {
    public static final String PREFERENCES = "pin_skin";
    public static final String SKIN_NAME = "skinName";
    public static final String DISORDERED = "disordered";

    private final Context context;
    private String skinName;
    private boolean disordered;

    public PinSkin(Context context) {
        this.context = context;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setDisordered(boolean disordered) {
        this.disordered = disordered;
    }

    public void submit() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SKIN_NAME, skinName);
        editor.putBoolean(DISORDERED, disordered);
        editor.apply();
    }
}
