/*
 * Holds the AID and CAPK lists that are loaded into the pinpad together, and derives a version
 * from their contents.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables

import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.tables.BaseTable

class Tables {

    var aidList: List<Aid> = emptyList()
    var capkList: List<Capk> = emptyList()

    /**
     * The combined list's hash is read as unsigned 32-bit, so the version lies in 0..4294967295;
     * for example, a hashCode of -1 gives 4294967295.
     */
    fun version() = tablesList.hashCode().toUInt().toLong()

    /**
     * The first AID in list order whose aid is a prefix of the given string wins.
     */
    fun queryAid(aid: String): Aid? = aidList.firstOrNull { aid.startsWith(it.aid) }

    val tablesList: List<BaseTable>
        get() {
            val list = mutableListOf<BaseTable>()
            list.addAll(aidList)
            list.addAll(capkList)
            return list
        }

    val isReadyToLoadTables: Boolean
        get() = aidList.isNotEmpty() && capkList.isNotEmpty()
}
