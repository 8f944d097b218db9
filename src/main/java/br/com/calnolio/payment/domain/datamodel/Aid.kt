/*
 * Models one AID configuration record as a data class that implements BaseTable and renders itself
 * as a string through SerializerUtils, plus a builder for assembling it from text values. Callers
 * get an AidBuilder from Aid.builder(), call its setters in any order, then call build(). build
 * parses the numeric text fields with toInt and passes everything to the Aid constructor. The
 * resulting record produces its string form through bcSerialize. The class and several constructor
 * parameters carry annotations that mark the message type, the record and control index, a bit
 * array, and a serializer choice for individual fields.
 */
package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.tables.BaseTable
import br.com.calnolio.selvetix.bcap.compiler.generated.SerializerUtils

/**
 * AidBuilder.build never passes the parameters that have defaults (recordSize 340, tabId 1,
 * defaultApplication 3, version2 "0002", version3 "0000", authorizationResponseCode,
 * ctlsSelectionMode 0), so every built record keeps them. ctlsTerminalCapabilites and
 * ctlsAdditionalTerminalCapabilites default to copies of terminalCapabilities and
 * additionalTerminalCapabilities only when the constructor is called directly. Because this is a
 * data class, equals, hashCode and copy cover every constructor parameter, including the var ones
 * after selectionFlag. The derived String properties in the body take no part in equality.
 */
@BcMessage(type = BcMessage.TYPE_AID)
data class Aid(
    val recordSize: Int = 340,
    val tabId: Int = 1,
    val acquirerId: String,
    @RecordIndex
    val recordIndex: Int,
    @ControlIndex
    val aidLen: Int,
    @BitArray(bitLenField = "aidLen", signed = false)
    val aid: String,
    val applicationType: String,
    val appName: String,
    val defaultApplication: Int = 3,
    val version: String,
    val version2: String = "0002",
    val version3: String = "0000",
    val terminalCountry: Int,
    val terminalCurrencyCode: Int,
    val terminalCurrencyExponent: String,
    val merchantId: String,
    @Serializer(value = BcSerializer.SERIALIZER_INT_NUMBER, param = ["4"])
    val mcc: Int,
    val terminalId: String,
    val terminalCapabilities: String,
    val additionalTerminalCapabilities: String,
    val terminalType: String,
    val tacDefault: String,
    val tacDenial: String,
    val tacOnline: String,
    @Serializer(value = BcSerializer.SERIALIZER_INT_NUMBER, param = ["8"])
    val floorLimitInt: Int = 0,

    val tcc: String,

    val cltsZeroAm: String,
    val cltsMode: Int,
    val cltsTransactionLimitInt: Int,
    val cltsFloorLimitInt: Int,
    var cltsCvmLimitInt: Int,

    @Serializer(value = BcSerializer.SERIALIZER_INT_NUMBER, param = ["4"])
    val cltsMagApplicationVersion: String,
    /**
     * 0 == Partial Selection Name
     * 1 == FULL Selection Name
     */
    val ctlsSelectionMode: Int = 0,

    val tDol: String,
    val dDol: String,
    val authorizationResponseCode: String = "Y1Z1Y3Z3",
    val ctlsTacDefault: String = "0",
    val ctlsTacDenial: String = "0",
    val ctlsTacOnline: String = "0",
    val ctlsTerminalCapabilites: String = terminalCapabilities,
    val mobileCVM: Int = 1,
    val ctlsAdditionalTerminalCapabilites: String = additionalTerminalCapabilities,
    val ctlsMobileTransactionLimit: Int = 99999999,
    val ctlsIssuerScript: Int = 0,
    //Not serializable
    var selectionFlag: Int = 0,
    var priority: Int = 0,
    var floorLimitCheck: Int = 0,
    var velocityCheck: Int = 0,
    var threshold: String = "",
    var targetPer: String = "",
    var maxTargetPer: String = "",
    var randTransSel: Int = 0,
    var riskManData: String = ""

) : BaseTable {

    // Text form of floorLimitInt, recomputed on every read with plain toString and no padding: 0
    // gives "0" and 150 gives "150".
    val floorLimit: String
        get() = floorLimitInt.toString()

    // Recomputed from cltsTransactionLimitInt on each read, so it always matches the current Int
    // value.
    val cltsTransactionLimit: String
        get() = cltsTransactionLimitInt.toString()

    // Same pattern as floorLimit, derived from cltsFloorLimitInt; a negative value keeps its minus
    // sign, so -5 gives "-5".
    val cltsFloorLimit: String
        get() = cltsFloorLimitInt.toString()

    // cltsCvmLimitInt is a var, so assigning it after construction changes what this property
    // returns on the next read.
    val cltsCvmLimit: String
        get() = cltsCvmLimitInt.toString()

    companion object {
        // JvmStatic exposes builder() as a static method on Aid for Java callers; each call
        // returns a new, empty AidBuilder.
        @JvmStatic
        fun builder() = AidBuilder()
    }

    // Passes this whole record to SerializerUtils.serialize and returns its result unchanged; no
    // field is prepared or converted here first.
    override fun bcSerialize(): String {
        return SerializerUtils.serialize(this)
    }

    // Mutable builder whose setters overwrite one field and return the same instance for chaining,
    // so calling a setter twice keeps the last value. Most numeric record fields are held here as
    // String and converted only in build, so the setters accept bad text and the failure appears
    // later.
    class AidBuilder() {

        private var aid: String = ""
        /**
         * Kept as text; build parses it into the record's aidLen, which the BitArray annotation on
         * aid names as its bitLenField. Nothing here derives it from aid, so the caller supplies
         * both.
         */
        private var aidLen: String = ""
        private var appName: String = ""
        /**
         * selectionFlag, priority, floorLimitCheck, velocityCheck and randTransSel are already Int
         * and go to the record without parsing.
         */
        private var selectionFlag: Int = 0
        private var priority: Int = 0
        /**
         * build parses this into floorLimitInt and drops leading zeros, so "000150" becomes 150
         * and the record's floorLimit property then reads "150".
         */
        private var floorLimit: String = ""
        private var floorLimitCheck: Int = 0
        private var velocityCheck: Int = 0
        private var threshold: String = ""
        private var targetPer: String = ""
        private var maxTargetPer: String = ""
        private var randTransSel: Int = 0
        private var tacDenial: String = ""
        private var tacOnline: String = ""
        private var tacDefault: String = ""
        private var dDol: String = ""
        private var tDol: String = ""
        private var version: String = ""
        private var acquirerId: String = ""
        private var riskManData: String = ""
        /**
         * Holds the value that build parses into the record's recordIndex, the parameter marked
         * with RecordIndex; toString prints it under that label too.
         */
        private var tefBrandId: String = ""//recordIndex
        private var applicationType: String = ""
        private var terminalCountry: String = ""
        private var terminalCurrencyCode: String = ""
        private var terminalCurrencyExponent: String = ""
        private var terminalType: String = ""
        private var terminalId: String = ""
        private var merchantId: String = ""
        /**
         * Parsed into the record's mcc in build and printed as mcc by toString.
         */
        private var mecc: String = ""
        private var terminalCapabilities: String = ""
        /**
         * Passed to the record's additionalTerminalCapabilities parameter.
         */
        private var addictionalTerminalCapabilities: String = ""
        private var tcc: String = ""
        private var cltsZeroAm: String = ""
        /**
         * cltsMode and the three limit fields below are text here but Int in the record, so each
         * needs a decimal integer before build.
         */
        private var cltsMode: String = ""
        private var cltsTransactionLimit: String = ""
        private var cltsFloorLimit: String = ""
        private var cltsCvmLimit: String = ""
        private var cltsMagApplicationVersion: String = ""
        private var ctlsTACDefault: String = ""
        private var ctlsTACDenial: String = ""
        private var ctlsTACOnline: String = ""
        /**
         * If this is never set, build passes the empty default, so the record doesn't fall back to
         * its copy of terminalCapabilities; the same holds for ctlsAdditionalTerminalCapabilites.
         */
        private var ctlsTerminalCapabilites: String = ""
        /**
         * mobileCVM, ctlsMobileTransactionLimit and ctlsIssuerScript are parsed with toInt in
         * build. If left unset, build throws instead of using the record's defaults 1, 99999999
         * and 0.
         */
        private var mobileCVM: String = ""
        private var ctlsAdditionalTerminalCapabilites: String = ""
        private var ctlsMobileTransactionLimit: String = ""
        private var ctlsIssuerScript: String = ""

        fun aid(aid: String): AidBuilder {
            this.aid = aid
            return this
        }

        /**
         * The text given here must parse as an Int when build runs, or build throws.
         */
        fun aidLen(aidLen: String): AidBuilder {
            this.aidLen = aidLen
            return this
        }

        fun appName(appName: String): AidBuilder {
            this.appName = appName
            return this
        }

        fun selectionFlag(selectionFlag: Int): AidBuilder {
            this.selectionFlag = selectionFlag
            return this
        }

        fun priority(priority: Int): AidBuilder {
            this.priority = priority
            return this
        }

        fun floorLimit(floorLimit: String): AidBuilder {
            this.floorLimit = floorLimit
            return this
        }

        fun floorLimitCheck(floorLimitCheck: Int): AidBuilder {
            this.floorLimitCheck = floorLimitCheck
            return this
        }

        fun velocityCheck(velocityCheck: Int): AidBuilder {
            this.velocityCheck = velocityCheck
            return this
        }

        fun threshold(threshold: String): AidBuilder {
            this.threshold = threshold
            return this
        }

        fun targetPer(targetPer: String): AidBuilder {
            this.targetPer = targetPer
            return this
        }

        fun maxTargetPer(maxTargetPer: String): AidBuilder {
            this.maxTargetPer = maxTargetPer
            return this
        }

        fun randTransSel(randTransSel: Int): AidBuilder {
            this.randTransSel = randTransSel
            return this
        }

        fun tacDenial(tacDenial: String): AidBuilder {
            this.tacDenial = tacDenial
            return this
        }

        fun tacOnline(tacOnline: String): AidBuilder {
            this.tacOnline = tacOnline
            return this
        }

        fun tacDefault(tacDefault: String): AidBuilder {
            this.tacDefault = tacDefault
            return this
        }

        fun dDol(dDol: String): AidBuilder {
            this.dDol = dDol
            return this
        }

        fun tDol(tDol: String): AidBuilder {
            this.tDol = tDol
            return this
        }

        fun version(version: String): AidBuilder {
            this.version = version
            return this
        }

        fun acquirerId(acquirerId: String): AidBuilder {
            this.acquirerId = acquirerId
            return this
        }

        fun riskManData(riskManData: String): AidBuilder {
            this.riskManData = riskManData
            return this
        }

        fun tefBrandId(tefBrandId: String): AidBuilder {
            this.tefBrandId = tefBrandId
            return this
        }

        fun applicationType(applicationType: String): AidBuilder {
            this.applicationType = applicationType
            return this
        }

        fun terminalCountry(terminalCountry: String): AidBuilder {
            this.terminalCountry = terminalCountry
            return this
        }

        fun terminalCurrencyCode(terminalCurrencyCode: String): AidBuilder {
            this.terminalCurrencyCode = terminalCurrencyCode
            return this
        }

        fun terminalCurrencyExponent(terminalCurrencyExponent: String): AidBuilder {
            this.terminalCurrencyExponent = terminalCurrencyExponent
            return this
        }

        fun terminalType(terminalType: String): AidBuilder {
            this.terminalType = terminalType
            return this
        }

        fun terminalId(terminalId: String): AidBuilder {
            this.terminalId = terminalId
            return this
        }

        fun merchantId(merchantId: String): AidBuilder {
            this.merchantId = merchantId
            return this
        }

        fun mecc(mecc: String): AidBuilder {
            this.mecc = mecc
            return this
        }

        fun terminalCapabilities(terminalCapabilities: String): AidBuilder {
            this.terminalCapabilities = terminalCapabilities
            return this
        }

        /**
         * Fills additionalTerminalCapabilities in the built record; the builder has no setter
         * under that exact name.
         */
        fun addictionalTerminalCapabilities(addictionalTerminalCapabilities: String): AidBuilder {
            this.addictionalTerminalCapabilities = addictionalTerminalCapabilities
            return this
        }

        fun tcc(tcc: String): AidBuilder {
            this.tcc = tcc
            return this
        }

        fun cltsZeroAm(cltsZeroAm: String): AidBuilder {
            this.cltsZeroAm = cltsZeroAm
            return this
        }

        fun cltsMode(cltsMode: String): AidBuilder {
            this.cltsMode = cltsMode
            return this
        }

        fun cltsTransactionLimit(cltsTransactionLimit: String): AidBuilder {
            this.cltsTransactionLimit = cltsTransactionLimit
            return this
        }

        fun cltsFloorLimit(cltsFloorLimit: String): AidBuilder {
            this.cltsFloorLimit = cltsFloorLimit
            return this
        }

        fun cltsCvmLimit(cltsCvmLimit: String): AidBuilder {
            this.cltsCvmLimit = cltsCvmLimit
            return this
        }

        fun cltsMagApplicationVersion(cltsMagApplicationVersion: String): AidBuilder {
            this.cltsMagApplicationVersion = cltsMagApplicationVersion
            return this
        }

        fun ctlsTACDefault(ctlsTACDefault: String): AidBuilder {
            this.ctlsTACDefault = ctlsTACDefault
            return this
        }

        fun ctlsTACDenial(ctlsTACDenial: String): AidBuilder {
            this.ctlsTACDenial = ctlsTACDenial
            return this
        }

        fun ctlsTACOnline(ctlsTACOnline: String): AidBuilder {
            this.ctlsTACOnline = ctlsTACOnline
            return this
        }

        fun ctlsTerminalCapabilites(ctlsTerminalCapabilites: String): AidBuilder {
            this.ctlsTerminalCapabilites = ctlsTerminalCapabilites
            return this
        }

        fun mobileCVM(mobileCVM: String): AidBuilder {
            this.mobileCVM = mobileCVM
            return this
        }

        fun ctlsAdditionalTerminalCapabilites(ctlsAdditionalTerminalCapabilites: String): AidBuilder {
            this.ctlsAdditionalTerminalCapabilites = ctlsAdditionalTerminalCapabilites
            return this
        }

        fun ctlsMobileTransactionLimit(ctlsMobileTransactionLimit: String): AidBuilder {
            this.ctlsMobileTransactionLimit = ctlsMobileTransactionLimit
            return this
        }

        fun ctlsIssuerScript(ctlsIssuerScript: String): AidBuilder {
            this.ctlsIssuerScript = ctlsIssuerScript
            return this
        }

        /**
         * Parses 13 text fields with toInt: aidLen, tefBrandId, terminalCountry,
         * terminalCurrencyCode, mecc, floorLimit, mobileCVM, ctlsMobileTransactionLimit,
         * ctlsIssuerScript, cltsMode, cltsTransactionLimit, cltsFloorLimit and cltsCvmLimit. Each
         * throws NumberFormatException if its setter was never called, if the text isn't a decimal
         * integer, or if the value is outside Int range, e.g. "99999999999". A leading "+" or "-"
         * is accepted. String fields pass through unchanged, so unset ones reach the record as
         * empty text.
         */
        fun build(): Aid {
            // Each call creates a new Aid and clears no builder state, so the same builder can
            // produce several records or be adjusted between builds.
            return Aid(
                acquirerId = acquirerId,
                recordIndex = tefBrandId.toInt(),
                aidLen = aidLen.toInt(),
                aid = aid,
                applicationType = applicationType,
                appName = appName,
                version = version,
                terminalCountry = terminalCountry.toInt(),
                terminalCurrencyCode = terminalCurrencyCode.toInt(),
                terminalCurrencyExponent = terminalCurrencyExponent,
                merchantId = merchantId,
                mcc = mecc.toInt(),
                terminalId = terminalId,
                terminalCapabilities = terminalCapabilities,
                additionalTerminalCapabilities = addictionalTerminalCapabilities,
                terminalType = terminalType,
                tacDefault = tacDefault,
                tacDenial = tacDenial,
                tacOnline = tacOnline,
                floorLimitInt = floorLimit.toInt(),
                selectionFlag = selectionFlag,
                priority = priority,
                floorLimitCheck = floorLimitCheck,
                velocityCheck = velocityCheck,
                threshold = threshold,
                targetPer = targetPer,
                maxTargetPer = maxTargetPer,
                randTransSel = randTransSel,
                tDol = tDol,
                dDol = dDol,
                riskManData = riskManData,
                ctlsTacDefault = ctlsTACDefault,
                ctlsTacDenial = ctlsTACDenial,
                ctlsTacOnline = ctlsTACOnline,
                ctlsTerminalCapabilites = ctlsTerminalCapabilites,
                mobileCVM = mobileCVM.toInt(),
                ctlsAdditionalTerminalCapabilites = ctlsAdditionalTerminalCapabilites,
                ctlsMobileTransactionLimit = ctlsMobileTransactionLimit.toInt(),
                ctlsIssuerScript = ctlsIssuerScript.toInt(),
                tcc = tcc,
                cltsZeroAm = cltsZeroAm,
                cltsMode = cltsMode.toInt(),
                cltsTransactionLimitInt = cltsTransactionLimit.toInt(),
                cltsFloorLimitInt = cltsFloorLimit.toInt(),
                cltsCvmLimitInt = cltsCvmLimit.toInt(),
                cltsMagApplicationVersion = cltsMagApplicationVersion
            )
        }

        override fun toString(): String {
            // Prints the stored text exactly as set, without calling toInt, so it can be used to
            // inspect a builder whose build would throw.
            return "Aid.AidBuilder(aid=" + aid + ", aidLen=" + aidLen + ", appName=" + appName + ", selectionFlag=" + selectionFlag + ", priority=" + priority + ", floorLimit=" + floorLimit + ", floorLimitCheck=" + floorLimitCheck + ", velocityCheck=" + velocityCheck + ", threshold=" + threshold + ", targetPer=" + targetPer + ", maxTargetPer=" + maxTargetPer + ", randTransSel=" + randTransSel + ", tacDenial=" + tacDenial + ", tacOnline=" + tacOnline + ", tacDefault=" + tacDefault + ", dDol=" + dDol + ", tDol=" + tDol + ", version=" + version + ", acquirerId=" + acquirerId + ", riskManData=" + riskManData + ", recordIndex=" + tefBrandId + ", applicationType=" + applicationType + ", terminalCountry=" + terminalCountry + ", terminalCurrencyCode=" + terminalCurrencyCode + ", terminalCurrencyExponent=" + terminalCurrencyExponent + ", terminalType=" + terminalType + ", terminalId=" + terminalId + ", merchantId=" + merchantId + ", mcc=" + mecc + ", terminalCapabilities=" + terminalCapabilities + ", addictionalTerminalCapabilities=" + addictionalTerminalCapabilities + ", tcc=" + tcc + ", cltsZeroAm=" + cltsZeroAm + ", cltsMode=" + cltsMode + ", cltsTransactionLimit=" + cltsTransactionLimit + ", cltsFloorLimit=" + cltsFloorLimit + ", cltsCvmLimit=" + cltsCvmLimit + ", cltsMagApplicationVersion=" + cltsMagApplicationVersion + ")"
        }

    }
}
