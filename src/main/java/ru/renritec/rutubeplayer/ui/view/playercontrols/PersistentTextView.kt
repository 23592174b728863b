package ru.renritec.rutubeplayer.ui.view.playercontrols

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that keeps its text when given the same again: textFiltered sets the text only when
 * it differs, so repeated updates (every progress tick) cause no new layout.
 */
class PersistentTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var textFiltered: CharSequence?
        get() = text
        set(value) {
            if (text?.toString() != value?.toString()) text = value
        }
}
