/*
 * Turns pinpad menu items into candidate application records, one per item in the same order. Each
 * record can be tagged with a transaction type looked up by its AID.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

fun Array<PinpadCallbacks.MenuItem>.toArrayCandidateAppInfo(
    transTypeProducer: (aid: String) -> TransTypeEnum? = { null }
): Array<CandidateAppInfo> {
    val candidates = mutableListOf<CandidateAppInfo>()
    for (item in this) {
        // With the default producer, every item gets a null type and therefore a null app type.
        val transType = transTypeProducer(item.aid)
        candidates.add(
            CandidateAppInfo(
                item.label,
                item.aid,
                transType,
                false,
                false,
                false,
                transType?.appType,
            )
        )
    }
    return candidates.toTypedArray()
}
