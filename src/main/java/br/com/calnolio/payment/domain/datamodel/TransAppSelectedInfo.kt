package br.com.calnolio.payment.domain.datamodel

/**
 * The card application chosen for a payment; a transaction keeps it. brandName is the name of the
 * card brand (a CardBrandEnum name) of the chosen AID.
 */
class TransAppSelectedInfo(
    val brandName: String?,
    val aid: String?,
    val cardAppLabel: String?,
    val transactionTypeInfo: CandidateAppInfo
) {
    override fun toString() =
        "TransAppSelectedInfo(brandName=$brandName, aid=$aid, cardAppLabel=$cardAppLabel, type=${transactionTypeInfo.transTypeEnum})"
}
