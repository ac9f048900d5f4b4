/*
 * Passes a CompoundButton's checked changes to one of three targets picked by kind: the Chip's i,
 * a GiftSendFragment field, or a view model flag.
 */
package app.ui

import android.widget.CompoundButton
import app.ui2.GiftSendFragment
import com.google.android.material.chip.Chip
import com.linecorp.linesdk.openchat.ui.OpenChatInfoFragment as VerifyViewModelHolder

class CheckedListener(val target: Any, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * target is cast on every call, so a target of the wrong type throws ClassCastException.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> (this.target as Chip).i?.onCheckedChanged(buttonView, isChecked)
            // Stored as 1 when checked and 0 when unchecked.
            1 -> (this.target as GiftSendFragment).`checkedState` = if (isChecked) 1 else 0
            else -> {
                (this.target as VerifyViewModelHolder).viewModel.checked.set(isChecked)
            }
        }
    }

}

/**
 * The listener given to Chip.setOnCheckedChangeListener. Chip keeps it in a private field and has no
 * getter, so it is read by reflection.
 */
private val Chip.i: CompoundButton.OnCheckedChangeListener?
    get() {
        val field = Chip::class.java.getDeclaredField("onCheckedChangeListener")
        field.isAccessible = true
        return field.get(this) as CompoundButton.OnCheckedChangeListener?
    }
