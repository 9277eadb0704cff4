package o5

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** Opens [url] in the browser; without one, nothing happens. */
fun openLink(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * Link in the paywall's footer text: 1 opens the terms, 0 the privacy policy. Drawn in the text's
 * own colour; the underline comes from a separate UnderlineSpan.
 */
class LinkSpan(private val textView: TextView, private val kind: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        val link = if (kind == 1) R.string.ph_terms_link else R.string.ph_privacy_policy_link
        openLink(textView.context, textView.context.getString(link))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textView.currentTextColor
        ds.isUnderlineText = false
    }
}

/** Footer text link that hands its click to [listener] (the "details" link). */
class ListenerLinkSpan(private val textView: TextView, private val listener: (Any?) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener(null)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textView.currentTextColor
        ds.isUnderlineText = false
    }
}
