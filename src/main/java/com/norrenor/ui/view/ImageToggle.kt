package com.norrenor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.nex3z.togglebuttongroup.button.OnCheckedChangeListener
import com.nex3z.togglebuttongroup.button.ToggleButton

/**
 * An image that a SingleSelectToggleGroup tracks as one of its choices: a tap checks it, as a
 * radio button does, and the group hears of every change.
 */
class ImageToggle(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), ToggleButton {

    private var checked = false
    private var listener: OnCheckedChangeListener? = null

    init {
        isClickable = true
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            listener?.onCheckedChanged(this, checked)
        }
    }

    override fun toggle() = setChecked(!checked)

    override fun performClick(): Boolean {
        setChecked(true)
        return super.performClick()
    }
}
