/*
 * Holds one candidate card application offered for a payment and carries it between Android
 * components as a Parcelable. An instance can be filled through the primary constructor, through
 * the builder, or rebuilt from a Parcel. writeToParcel and readFromParcel must write and read the
 * same fields in the same order with the same encodings. The companion object also acts as the
 * Parcelable CREATOR, and it adds a case-insensitive label comparator and helpers that pick the
 * label to show.
 */
package br.com.calnolio.payment.domain.datamodel

import android.os.Parcel
import android.os.Parcelable
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.utils.Utils

/**
 * Reter as informacoes pertinentes de uma lista de candidate apps
 */
data class CandidateAppInfo(
    /**
     * Nome do Candidate APP
     */
    var appLabel: String? = "",
    /**
     * AID do cartao
     */
    var aid: String? = null,
    /**
     * Tipo da Transacao
     */
    var transTypeEnum : TransTypeEnum?= null ,
    /**
     * Indica se deve solicitar o CVV
     */
    var isPromptCvv: Boolean = false,
    var isForceMagStripe: Boolean = false,
    var isPinRequired: Boolean = false,
    var transTypeId:String? =null
) : Parcelable {

    /**
     * Starts from the default values and then overwrites every field with what readFromParcel
     * reads from the parcel.
     */
    constructor(input: Parcel): this() {
        readFromParcel(input)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appLabel)
        dest.writeString(aid)

        // A null enum is written as -1 and any other value as its ordinal, so the third constant
        // becomes 2; both sides must share the same TransTypeEnum constant order, or an index will
        // decode to a different type.
        val transTypeEnumIndex = transTypeEnum?.ordinal ?: INVALID_INDEX
        dest.writeInt(transTypeEnumIndex)

        // Each boolean takes one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(if(isPromptCvv) BYTE_ONE else BYTE_ZERO)
        dest.writeByte(if(isForceMagStripe) BYTE_ONE else BYTE_ZERO)
        dest.writeByte(if(isPinRequired) BYTE_ONE else BYTE_ZERO)
        dest.writeString(transTypeId)
    }

    fun readFromParcel(input: Parcel) {
        appLabel = input.readString()
        aid = input.readString()

        val transTypeEnumIndex = input.readInt()
        // Any index other than -1 that falls outside values() throws
        // ArrayIndexOutOfBoundsException.
        transTypeEnum = if(transTypeEnumIndex == INVALID_INDEX) null
                    else TransTypeEnum.values()[transTypeEnumIndex]

        isPromptCvv = input.readByte() != FALSE_VALUE
        isForceMagStripe = input.readByte() != FALSE_VALUE
        isPinRequired = input.readByte() != FALSE_VALUE
        transTypeId = input.readString()
    }

    /**
     * Novo Builder
     */
    class CandidateAppInfoBuilder {
        /**
         * The builder's appLabel starts as null, unlike the constructor default of "", so build()
         * without appLabel() gives a null label.
         */
        private var appLabel: String? = null
        private var aid: String? = null
        private var transTypeEnum: TransTypeEnum? = null
        private var promptCvv: Boolean = false
        private var forceMagStripe: Boolean = false
        private var pinRequired: Boolean = false
        private var transTypeId:String? = null

        fun appLabel(appLabel: String): CandidateAppInfoBuilder{
            this.appLabel = appLabel
            return this
        }

        fun aid(aid: String): CandidateAppInfoBuilder{
            this.aid = aid
            return this
        }

        fun transTypeEnum(transTypeEnum: TransTypeEnum): CandidateAppInfoBuilder{
            this.transTypeEnum = transTypeEnum
            return this
        }

        fun promptCvv(promptCvv: Boolean): CandidateAppInfoBuilder{
            this.promptCvv = promptCvv
            return this
        }

        fun forceMagStripe(isForceMagStripe: Boolean): CandidateAppInfoBuilder{
            this.forceMagStripe = isForceMagStripe
            return this
        }

        fun pinRequired(pinRequired: Boolean): CandidateAppInfoBuilder{
            this.pinRequired = pinRequired
            return this
        }

        fun transTypeId(transTypeId: String): CandidateAppInfoBuilder{
            this.transTypeId = transTypeId
            return this
        }

        fun build() = CandidateAppInfo(appLabel, aid, transTypeEnum,
            promptCvv, forceMagStripe, pinRequired, transTypeId)
    }

    companion object CREATOR: Parcelable.Creator<CandidateAppInfo> {
        fun alphaComparator(): Comparator<CandidateAppInfo> {
            // The labels are compared ignoring case, so "visa" and "VISA" count as equal. The !!
            // operators throw NullPointerException if either label is null, which a builder-made
            // instance can have.
            return Comparator { x, y -> x.appLabel!!.compareTo(y.appLabel!!, true) }
        }

        fun builder(): CandidateAppInfoBuilder {
            return CandidateAppInfoBuilder()
        }

        /**
         * FALSE_VALUE is used when reading and BYTE_ZERO when writing; both are 0.
         */
        private val FALSE_VALUE = 0.toByte()
        private val INVALID_INDEX = -1
        val BYTE_ONE: Byte = 1
        val BYTE_ZERO: Byte = 0

        override fun createFromParcel(source: Parcel): CandidateAppInfo {
            return CandidateAppInfo(source)
        }

        override fun newArray(size: Int): Array<CandidateAppInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Retorna o appLabel de acordo com a lista de prioridades
         * 0x9F12 - Application Preferred Name
         * 0x9F11 - Code Table Index (issuerCodeTableIndex)
         * 0x50 - Aplication Label
         *
         * @param appLabel Application Label ( Etiqueta 0x50 )
         * @param appPreferredName Application Preferred Name ( Etiqueta 0x9F12 )
         * @param issuerCodeTableIndex Code Table Index ( Etiqueta 0x9F11)
         * @return Label que será exibida ao usuário
         */
        fun makeAppLabel(appLabel: String?, appPreferredName: String?, issuerCodeTableIndex: Int): String {
            // The preferred name wins only if it is non-blank and the code table index is exactly
            // 1. For example, ("Credito", "Visa Credito", 1) gives "Visa Credito", while an index
            // of 0 or 2 gives "Credito". A null label then becomes "".
            if(appPreferredName != null && appPreferredName.isNotBlank() && issuerCodeTableIndex == 1)
                return appPreferredName

            return appLabel ?: ""
        }

        fun makeAppLabel(appLabel: ByteArray?, appPreferredName: ByteArray?, issuerCodeTableIndex: Byte): String {
            // Both byte arrays are decoded as ISO-8859-1. A null array becomes "", so a missing
            // preferred name always falls back to the label.
            val psAppLabel: String = appLabel?.let {
                Utils.bytesArrayToString(it, Charsets.ISO_8859_1)
            } ?: ""

            val psAppPreferredName: String = appPreferredName?.let {
                Utils.bytesArrayToString(it, Charsets.ISO_8859_1)
            } ?: ""

            // The Byte index is widened with toInt(), so a byte value of 1 matches the string
            // overload's check.
            return makeAppLabel(psAppLabel, psAppPreferredName, issuerCodeTableIndex.toInt())
        }
    }
}
