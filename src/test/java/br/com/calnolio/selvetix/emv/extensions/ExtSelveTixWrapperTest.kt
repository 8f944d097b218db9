/*
 * Checks how SelveTixWrapper reads card fields through PaymentApi.getTLVByEmvTag, using a proxy
 * kernel that answers only the given tags and throws a chosen PalException for any other tag.
 */
package br.com.calnolio.selvetix.emv.extensions

import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.selvetix.emv.SelveTixWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.lang.reflect.Proxy

class ExtSelveTixWrapperTest {

    /** A payment API whose kernel holds only the given tags; any other tag reads as blank. */
    private fun wrapper(vararg tags: Pair<String, String>, blank: PalException = PalException(-3, -35)) =
        SelveTixWrapper(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PaymentApi::class.java)) { _, method, args ->
            if (method.name == "getTLVByEmvTag") mapOf(*tags)[args[0]] ?: throw blank else null
        } as PaymentApi)

    @Test
    fun blankPanAndExpiryFallBackOnTrack2AndOtherErrorsPass() {
        // With no PAN or expiry tag, both are cut from the tag 57 data: the digits before D give
        // 5413330089010012 and the next four give 2912, while the missing name and AID read as
        // empty strings.
        val card = wrapper("57" to "5413330089010012D29122010000F", "9F34" to "420300")
        assertEquals("5413330089010012", card.pan)
        assertEquals("2912", card.expiryDate)
        assertEquals(AuthMethodEnum.ONLINE, card.getAuthMethodEnum())
        assertEquals(AuthMethodEnum.NONE, card.getAuthMethodEnum(null))
        assertEquals("", card.cardHolderName)
        assertEquals("", card.aid)

        // With (-3, -30) instead of (-3, -35), the missing tag is no longer treated as blank and
        // the exception reaches the caller.
        val failing = wrapper(blank = PalException(-3, -30))
        assertThrows(PalException::class.java) { failing.pan }
        assertThrows(PalException::class.java) { failing.expiryDate }
    }
}
