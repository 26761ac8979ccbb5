/*
 * Shows one message body in a zoomable text view and lets the user highlight matches of a search
 * query inside it. The body arrives as the "message" string extra of the launching intent, and the
 * search box is the action view of the options menu's highlight item. Each submitted query clears
 * the old highlights and marks every match in bold white text on a red background.
 */
package com.sec.imslogger.ui.viewers.message

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Menu
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.sec.imslogger.R
import com.sec.imslogger.interfaces.ui.ZoomableActivity
import java.util.regex.PatternSyntaxException

class DetailMessageActivity : ZoomableActivity() {
    override val messageView: TextView by lazy {
        findViewById(R.id.detail_message) }
    override var textSize: Float = 1.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_message)

        messageView.apply {
            text = intent.getStringExtra("message")
            // Inside apply, textSize is the TextView's own current size in pixels, and it is
            // copied into the activity's textSize property.
            this@DetailMessageActivity.textSize = textSize
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.detail_message_menu, menu)

        (menu.findItem(R.id.highlight).actionView as SearchView).apply {
            queryHint = context.getString(R.string.highlight_hint)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Reset previous highlights before marking new matches
                    messageView.text = messageView.text.toString()

                    // The query is compiled as a regular expression, or taken literally when it is
                    // no valid one, and case is ignored.
                    val pattern = try {
                        query.toRegex(RegexOption.IGNORE_CASE)
                    } catch (e: PatternSyntaxException) {
                        Regex(Regex.escape(query), RegexOption.IGNORE_CASE)
                    }
                    // Each match gets three separate spans, and setSpan takes an exclusive end, so
                    // it receives range.last + 1; for example, a match covering indices 4..6 is
                    // spanned from 4 to 7.
                    pattern.findAll(messageView.text).forEach {
                        val range = it.range
                        listOf(
                            StyleSpan(Typeface.BOLD),
                            ForegroundColorSpan(Color.WHITE),
                            BackgroundColorSpan(Color.RED)
                        ).forEach {
                            (messageView.text as Spannable).setSpan(
                                it, range.first, range.last + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    // Returning false leaves the SearchView to carry out its default submit
                    // handling.
                    return false
                }
                override fun onQueryTextChange(newText: String): Boolean = false
            })
            // Returning true lets the inflated menu be shown.
            return true
        }
    }
}
