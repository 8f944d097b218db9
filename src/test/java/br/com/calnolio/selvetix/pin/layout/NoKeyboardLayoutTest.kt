/*
 * Inflates the nokeyboard layout under Robolectric and opens the beep raw resource from the device
 * library's R class. This fails if the resource ids other code uses stop resolving.
 */
package br.com.calnolio.selvetix.pin.layout

import android.view.LayoutInflater
import android.widget.TextView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoKeyboardLayoutTest {

    @Test
    fun theCommittedIdsNameThePinScreenItsFieldAndTheKeyBeep() {
        val app = RuntimeEnvironment.getApplication()
        val screen = LayoutInflater.from(app).inflate(R.layout.nokeyboard, null)
        assertNotNull(screen.findViewById<TextView>(R.id.input))
        val beep = app.resources.openRawResource(br.com.calnolio.selvetix.ingenico.emvlib.R.raw.beep_sound)
        // use closes the raw stream even when the read throws.
        assertTrue(beep.use { it.readBytes() }.size > 44)
    }
}
