/*
 * Looks up an AID in the controller's tables and converts that entry's application type to a
 * TransTypeEnum.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.enums.TransTypeEnum

internal class EventProcessAidType(private val outer: EventProcessAppSelection) :
    (String) -> TransTypeEnum? {

    override fun invoke(it: String): TransTypeEnum? {
        return TransTypeEnum.fromAppType(outer.controller.tables.queryAid(it)?.applicationType)
    }

}
