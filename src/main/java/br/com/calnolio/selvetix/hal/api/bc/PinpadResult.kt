/*
 * Carries one pinpad command's outcome as a command tag, its output text and an Int result code,
 * with data-class equality and copy over all three.
 */
package br.com.calnolio.selvetix.hal.api.bc

data class PinpadResult(
    val command: String, val output: String, val resultCode: Int
) {

    /**
     * Used for status-only results, as in the document's throwPalExceptionIfNotOK, and leaves
     * output empty.
     */
    constructor(cmd: String, result: Int) : this(cmd, "", result)

    companion object {
        const val CLO = "CLO"
        const val OPN = "OPN"
        const val DSP = "DSP"
        const val DEX = "DEX"
        const val GCR = "GCR"
        const val CKE = "CKE"
        const val CHP = "CHP"
        const val GPN = "GPN"
        const val GDU = "GDU"
        const val GTS = "GTS"
        const val ENB = "ENB"
        const val GOC = "GOC"
        const val GKY = "GKY"
        const val FNC = "FNC"
        const val DWK = "DWK"
        const val CNG = "CNG"
        const val GEN = "GEN"
        const val GIN = "GIN"
        const val RMC = "RMC"
        const val TLI = "TLI"
        const val TLE = "TLE"
        const val TLR = "TLR"
    }
}
