package stone.utils;

import java.util.ArrayList;
import java.util.List;

public final class ActionCodesService {

    private ActionCodesService() {
    }

    /**
     * The action codes with this numeric reason (empty when it has no text).
     */
    public static List<ActionCodes> filterActionCodeFromResponseReason(int responseReason) {
        List<ActionCodes> codes = new ArrayList<>();
        for (ActionCodes code : ActionCodes.values()) {
            if (code.getCode() == responseReason) codes.add(code);
        }
        return codes;
    }
}
