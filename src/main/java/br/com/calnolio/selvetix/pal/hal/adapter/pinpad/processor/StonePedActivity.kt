/*
 * Shows a masked PIN entry screen that other code drives through two companion callbacks:
 * onShowPinEntry shows one asterisk per entered digit, and onClosePed finishes and removes the
 * task. Both are set in onResume; the first is cleared in onPause, the second only in onDestroy.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import br.com.calnolio.selvetix.pal.hal.R

class StonePedActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.nokeyboard)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        val inputText = findViewById<TextView>(R.id.input)

        onShowPinEntry = { length ->
            runOnUiThread {
                val text = when {
                    // Example: length 4 shows "****", while zero or below clears the field.
                    length <= 0 -> EMPTY
                    else -> EMPTY.padEnd(length, MASK_CHAR)
                }
                inputText?.text = text
            }
        }

        onClosePed = closePed
        super.onResume()
    }

    private val closePed: () -> Unit? = {
        runOnUiThread { finishAndRemoveTask() }
    }

    override fun onDestroy() {
        // The identity check stops this instance from clearing a newer instance's callback.
        if (onClosePed === closePed) onClosePed = null
        super.onDestroy()
    }

    override fun onPause() {

        onShowPinEntry = null

        super.onPause()
        overridePendingTransition(0, 0)
    }


    companion object {
        const val EMPTY = ""
        const val MASK_CHAR = '*'

        var onShowPinEntry: ((Int) -> Unit?)? = null
        var onClosePed: (() -> Unit?)? = null
    }
}
