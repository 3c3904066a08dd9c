/*
 * Search bar that inflates its own layout and reports trimmed query text through onTextChange on
 * every edit. open shows the view and keyboard, and close hides both. Each transition is reported
 * through onOpenStateChanged. Closing happens only from the close button.
 */
package com.ralvevex.app1178.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.activity
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.inflateAndAttach
import com.ralvevex.app1178.util.extension.android.showKeyboard
import com.ralvevex.app1178.util.listener.SimpleTextWatcher

class AnimatedSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var onOpenStateChanged: ((Boolean) -> Unit)? = null

    var onTextChange: ((String) -> Unit)? = null

    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            // Trims whitespace and control characters, so typing "ab " reports "ab". Clearing the
            // field reports "".
            editable.toString().trim { it <= ' ' }.apply {
                onTextChange?.invoke(this)
            }
        }
    }

    private lateinit var searchEditText: EditText
    val text: String
        get() = searchEditText.text.toString().trim()

    init {
        inflateAndAttach(R.layout.search_layout)
        findViewById<View>(R.id.search_close_btn).setOnClickListener {
            // The first tap on a non-empty field only clears it, and a second tap on the now-empty
            // field closes the view. close already empties the text, so the extra setText("") then
            // changes nothing.
            if (searchEditText.text.isEmpty()) {
                close()
            }
            searchEditText.setText("")
        }
        // The click listener above reads searchEditText only when tapped, so assigning it after
        // the listener is set is fine.
        searchEditText = findViewById<EditText>(R.id.search_edit_text).apply { addTextChangedListener(textWatcher) }
    }

    fun open() {
        // Focus is requested before showing the keyboard so that the keyboard targets this field.
        searchEditText.requestFocus()
        searchEditText.showKeyboard()
        visibility = View.VISIBLE
        onOpenStateChanged?.invoke(true)
    }

    private fun close() {
        // Uses the host activity to hide the keyboard, so the view must be attached to an
        // activity.
        activity.hideKeyboard()
        searchEditText.clearFocus()
        searchEditText.setText("")
        visibility = View.GONE
        onOpenStateChanged?.invoke(false)
    }
}
