package stone.utils.pal;

import stone.application.enums.ErrorsEnum;

/**
 * The SDK error of an EMV flow's category code.
 */
public final class PalErrorsParser {

    private PalErrorsParser() {
    }

    public static ErrorsEnum parseEmvPalResultCodeToErrorsEnum(int categoryCode) {
        ErrorsEnum error = PalTransactionParser.INSTANCE.categoryError(categoryCode);
        return error != null ? error : ErrorsEnum.EMV_GENERIC_ERROR;
    }
}
