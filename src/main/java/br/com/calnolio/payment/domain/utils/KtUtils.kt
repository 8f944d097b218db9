@file:JvmName("KtUtils")

package br.com.calnolio.payment.domain.utils

import br.com.calnolio.payment.domain.datamodel.Aid

/**
 * The name the loaded AID table gives the card's AID ("" when none starts it).
 */
fun getAppLabelByLoadedAid(aid: String, aids: List<Aid>): String =
    aids.firstOrNull { aid.startsWith(it.aid) }?.appName ?: ""
