package br.com.calnolio.payment.domain.datamodel

/**
 * The terminal parameters handed to the EMV kernel before process().
 */
class TerminalInfo(
    var terminalId: String? = null,
    var merchantId: String? = null,
    var merchantName: String? = null,
    var merchantCategoryCode: String? = null,
    var countryCode: String? = null,
    var transCurrCode: String? = null,
    var transCurrExp: String? = null,
    var referCurrCode: String? = null,
    var referCurrExp: String? = null,
    var terminalType: String? = null,
    var capabilities: String? = null,
    var exCapabilities: String? = null,
    var supportPSESelection: String? = null,
    var ctlsParametersExpressPay: String? = null
)
