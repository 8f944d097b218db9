package stone.application.xml.enums;

/**
 * The acquirer's answer to an authorisation or cancellation request.
 */
public enum ResponseCodeEnum {
    Approved,
    Declined,
    PartialApproved,
    TechnicalError,
    Default
}
