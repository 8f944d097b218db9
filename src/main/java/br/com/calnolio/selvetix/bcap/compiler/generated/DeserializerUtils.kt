/*
 * Turns fixed-width strings into five payment data types. Each String extension function cuts set
 * character ranges, checks each slice against a regular expression and builds the result object
 * from those slices. The fields are lazy locals, so they are cut and checked only when the
 * constructor call reads them, in argument order. The first bad slice throws
 * IllegalArgumentException with no message. The generic deserialize picks one of the five
 * functions from its reified target type. An input shorter than its layout fails inside substring
 * with an index exception, not in the pattern check.
 */
package br.com.calnolio.selvetix.bcap.compiler.generated

// Each field is read from a fixed position of the string and checked against its pattern on first access.
 fun String.deserializeCardData() : br.com.calnolio.payment.domain.datamodel.CardInfo.CardData {
    // Both characters must be digits 0 to 6, so "07" throws. Characters 2 to 8 are never read by
    // this function.
    val cardTypeId : Int by lazy {
        val matchResult = Regex("[0-6]{2}").matches(this.substring(0..1))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(0..1).toInt()
    }
    // The length values are parsed but do not size the track slices. A track1Len of "40" still
    // yields the full 76-character fullTrack1 below.
    val track1Len : Int by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(9..10))
        if(!matchResult) throw IllegalArgumentException()
        // Two checked digits, so the value lies in 0 to 99 and toInt cannot fail here.
        this.substring(9..10).toInt()
    }
    val fullTrack1 : String by lazy {
        // The dot does not match line terminators, so a track slice holding a newline throws even
        // though any other character passes.
        val matchResult = Regex(".{76}").matches(this.substring(11..86))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(11..86)
    }
    val track2Len : Int by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(87..88))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(87..88).toInt()
    }
    val fullTrack2 : String by lazy {
        val matchResult = Regex(".{37}").matches(this.substring(89..125))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(89..125)
    }
    val track3Len : Int by lazy {
        // This length takes three digits, unlike the two used by the other lengths, so it ranges
        // from 0 to 999.
        val matchResult = Regex("[0-9]{3}").matches(this.substring(126..128))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(126..128).toInt()
    }
    val fullTrack3 : String by lazy {
        val matchResult = Regex(".{104}").matches(this.substring(129..232))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(129..232)
    }
    val panLen : Int by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(233..234))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(233..234).toInt()
    }
    val fullPan : String by lazy {
        val matchResult = Regex(".{19}").matches(this.substring(235..253))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(235..253)
    }
    val panSeqNumber : String by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(254..255))
        if(!matchResult) throw IllegalArgumentException()
        // Kept as a String, so leading zeros such as "01" survive.
        this.substring(254..255)
    }
    val fullLabel : String by lazy {
        val matchResult = Regex(".{16}").matches(this.substring(256..271))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(256..271)
    }
    val cardholderName : String by lazy {
        // The name begins at 275, so characters 272 to 274, between label and name, are skipped.
        val matchResult = Regex(".{26}").matches(this.substring(275..300))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(275..300)
    }
    val expiryDate : String by lazy {
        // The last slice ends at index 306, so the input needs at least 307 characters.
        val matchResult = Regex("[0-9]{6}").matches(this.substring(301..306))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(301..306)
    }
    // Every lazy value is first read here, in argument order. A string bad in several fields
    // therefore reports the first one in this list.
    return br.com.calnolio.payment.domain.datamodel.CardInfo.CardData(
    cardTypeId,
    track1Len,
    fullTrack1,
    track2Len,
    fullTrack2,
    track3Len,
    fullTrack3,
    panLen,
    fullPan,
    panSeqNumber,
    fullLabel,
    cardholderName,
    expiryDate
    )
 }
 fun String.deserializeSmartCardTransactionOutput() : br.com.calnolio.payment.domain.datamodel.PinCryptInfo.SmartCardTransactionOutput {
    // Spaces are allowed in the PIN and ksn here, unlike in deserializePinCryptInfo. Characters 0,
    // 3 and 4 are not read, and the input needs at least 42 characters.
    val encryptedPin : String by lazy {
        val matchResult = Regex("[0-9a-fA-F ]{16}").matches(this.substring(6..21))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(6..21)
    }
    val ksn : String by lazy {
        val matchResult = Regex("[0-9a-fA-F ]{20}").matches(this.substring(22..41))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(22..41)
    }
    // Only "1" gives true. "0" gives false, and any other character throws.
    val cvmIsSignature : Boolean by lazy {
        val matchResult = Regex("[0-1]").matches(this.substring(1..1))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(1..1).equals("1")
    }
    val cvmIsOffline : Boolean by lazy {
        val matchResult = Regex("[0-1]").matches(this.substring(2..2))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(2..2).equals("1")
    }
    val cvmIsOnline : Boolean by lazy {
        val matchResult = Regex("[0-1]").matches(this.substring(5..5))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(5..5).equals("1")
    }
    return br.com.calnolio.payment.domain.datamodel.PinCryptInfo.SmartCardTransactionOutput(
    encryptedPin,
    ksn,
    cvmIsSignature,
    cvmIsOffline,
    cvmIsOnline
    )
 }
 fun String.deserializePinCryptInfo() : br.com.calnolio.payment.domain.datamodel.PinCryptInfo {
    val encryptedPin : String by lazy {
        // Hex digits only, with no spaces. The PIN is at 0..15 and the ksn at 16..35, so 36
        // characters are needed and any further ones are ignored.
        val matchResult = Regex("[0-9a-fA-F]{16}").matches(this.substring(0..15))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(0..15)
    }
    val ksn : String by lazy {
        val matchResult = Regex("[0-9a-fA-F]{20}").matches(this.substring(16..35))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(16..35)
    }
    return br.com.calnolio.payment.domain.datamodel.PinCryptInfo(
    encryptedPin,
    ksn
    )
 }
 fun String.deserializeCardEventTracks() : br.com.calnolio.payment.domain.cards.CardEventTracks {
    // Same track layout as deserializeCardProcessTracks but eight positions earlier: track1Len
    // sits at 1..2 instead of 9..10. Character 0 is skipped, and the input needs at least 225
    // characters.
    val track1Len : Int by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(1..2))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(1..2).toInt()
    }
    val track1 : String by lazy {
        val matchResult = Regex(".{76}").matches(this.substring(3..78))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(3..78)
    }
    val track2Len : Int by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(79..80))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(79..80).toInt()
    }
    val track2 : String by lazy {
        val matchResult = Regex(".{37}").matches(this.substring(81..117))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(81..117)
    }
    val track3Len : Int by lazy {
        val matchResult = Regex("[0-9]{3}").matches(this.substring(118..120))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(118..120).toInt()
    }
    val track3 : String by lazy {
        val matchResult = Regex(".{104}").matches(this.substring(121..224))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(121..224)
    }
    return br.com.calnolio.payment.domain.cards.CardEventTracks(
    track1Len,
    track1,
    track2Len,
    track2,
    track3Len,
    track3
    )
 }
 fun String.deserializeCardProcessTracks() : br.com.calnolio.payment.domain.cards.CardProcessTracks {
    // Offsets match the track part of deserializeCardData, so a string laid out for CardData also
    // parses here. The input needs at least 233 characters.
    val track1Len : Int by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(9..10))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(9..10).toInt()
    }
    val track1 : String by lazy {
        val matchResult = Regex(".{76}").matches(this.substring(11..86))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(11..86)
    }
    val track2Len : Int by lazy {
        val matchResult = Regex("[0-9]{2}").matches(this.substring(87..88))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(87..88).toInt()
    }
    val track2 : String by lazy {
        val matchResult = Regex(".{37}").matches(this.substring(89..125))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(89..125)
    }
    val track3Len : Int by lazy {
        val matchResult = Regex("[0-9]{3}").matches(this.substring(126..128))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(126..128).toInt()
    }
    val track3 : String by lazy {
        val matchResult = Regex(".{104}").matches(this.substring(129..232))
        if(!matchResult) throw IllegalArgumentException()
        this.substring(129..232)
    }
    return br.com.calnolio.payment.domain.cards.CardProcessTracks(
    track1Len,
    track1,
    track2Len,
    track2,
    track3Len,
    track3
    )
 }
    /**
     * Inline and reified so that T::class is known at the call site. Matching compares the exact
     * class, so a subtype or any other type falls to the else branch and throws
     * IllegalArgumentException. Each cast to T holds because the branch was chosen by T itself.
     */
    inline fun <reified T> String.deserialize() : T {
     return when(T::class){
      br.com.calnolio.payment.domain.datamodel.CardInfo.CardData::class -> {
       this.deserializeCardData() as T
      }
      br.com.calnolio.payment.domain.datamodel.PinCryptInfo.SmartCardTransactionOutput::class -> {
       this.deserializeSmartCardTransactionOutput() as T
      }
      br.com.calnolio.payment.domain.datamodel.PinCryptInfo::class -> {
       this.deserializePinCryptInfo() as T
      }
      br.com.calnolio.payment.domain.cards.CardEventTracks::class -> {
       this.deserializeCardEventTracks() as T
      }
      br.com.calnolio.payment.domain.cards.CardProcessTracks::class -> {
       this.deserializeCardProcessTracks() as T
      }
      else -> throw IllegalArgumentException()
     }
    }
