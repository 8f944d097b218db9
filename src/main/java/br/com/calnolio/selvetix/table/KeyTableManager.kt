package br.com.calnolio.selvetix.table

import android.content.Context
import br.com.calnolio.pay.core.PaymentProvider
import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.TerminalInfo
import br.com.calnolio.payment.domain.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import stone.utils.Stone

/**
 * Loads the EMV tables (the classpath files Stone names) and the terminal's parameters into the
 * payment provider, once per provider. Each AID entry's keys are set through the Aid builder's setters of the same name,
 * over the defaults below.
 */
object KeyTableManager {

    private val loaded = HashSet<PaymentProvider>()

    /**
     * The terminal's own EMV parameters (a POS terminal, online capable, Brazilian real), under
     * every AID.
     */
    private val AID_DEFAULTS = mapOf(
        "terminalCountry" to "76", "terminalCurrencyCode" to "986", "terminalCurrencyExponent" to "2",
        "mecc" to "0", "floorLimit" to "0", "mobileCVM" to "1", "ctlsMobileTransactionLimit" to "99999999",
        "ctlsIssuerScript" to "0", "cltsMode" to "0", "cltsTransactionLimit" to "0", "cltsFloorLimit" to "0",
        "cltsCvmLimit" to "0", "acquirerId" to "000000000001", "applicationType" to "01", "version" to "0002",
        "terminalType" to "22", "terminalCapabilities" to "E0F8C8", "addictionalTerminalCapabilities" to "6000F0A001",
        "tacDefault" to "FC50BCA000", "tacDenial" to "0000000000", "tacOnline" to "FC50BCF800", "tcc" to "R",
        "tDol" to "9F0206", "dDol" to "9F3704", "threshold" to "0", "targetPer" to "0", "maxTargetPer" to "0",
        "cltsMagApplicationVersion" to "0002"
    )

    @JvmStatic
    @Synchronized
    fun loadTableIfNeeded(context: Context, paymentProvider: PaymentProvider) {
        if (paymentProvider in loaded) return
        paymentProvider.loadTables(readAids(), readCapks(), terminalInfo())
        loaded.add(paymentProvider)
    }

    /**
     * The terminal as the kernel is told: its serial as terminal id, the session's first merchant
     * (its sale affiliation key as merchant id) and the parameters under the AIDs.
     */
    fun terminalInfo(): TerminalInfo {
        val merchant = Stone.sessionApplication?.userModelList?.firstOrNull()
        val serial = Stone.getSelveTixDevice()?.selveTixSerialNumber ?: ""
        return TerminalInfo(
            terminalId = serial.takeLast(16).padStart(16, '0'),
            merchantId = (merchant?.saleAffiliationKey ?: "").take(30).padEnd(30, '0'),
            merchantName = merchant?.merchantName,
            countryCode = "0076", transCurrCode = "0986", transCurrExp = "02", referCurrCode = "0986",
            referCurrExp = "02", terminalType = "22", capabilities = "E0F8C8", exCapabilities = "6000F0A001",
            supportPSESelection = "1"
        )
    }

    fun readAids(): List<Aid> = read<Map<String, String>>(Stone.getAidFilePath()).map { entry ->
        val builder = Aid.builder()
        val values = AID_DEFAULTS + ("aidLen" to ((entry["aid"]?.length ?: 0) / 2).toString()) + entry
        values.forEach { (key, value) ->
            builder.javaClass.methods.firstOrNull { it.name == key && it.parameterTypes.size == 1 }?.let {
                it.invoke(builder, if (it.parameterTypes[0] == Int::class.javaPrimitiveType) value.toInt() else value)
            }
        }
        builder.build()
    }

    fun readCapks(): List<Capk> = read<Map<String, String>>(Stone.getCapkFilePath()).map {
        Capk(it.getValue("rid"), it.getValue("index"), it.getValue("exponent"), it.getValue("modulus"),
            it.getValue("checkSum"), it.getValue("expDate"))
    }

    private fun <T> read(path: String): List<T> {
        val stream = Utils.getResourceAsStream(KeyTableManager::class.java, path) ?: return emptyList()
        val text = stream.bufferedReader().use { it.readText() }
        return Gson().fromJson(text, object : TypeToken<List<Map<String, String>>>() {}.type)
    }
}
