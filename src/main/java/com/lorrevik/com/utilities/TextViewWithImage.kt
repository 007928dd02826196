package com.lorrevik.com.utilities

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 *  TextView that replaces "[img src=name/]" markers in its text with the named drawable,
 *  sized to the line height.
 */
class TextViewWithImage(mContext: Context, attributeSet: AttributeSet?) : TextView(mContext, attributeSet, 0) {

    /**
     * Null text throws here. The text is always stored as SPANNABLE, whatever type was requested.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        var finalText = text
        val context : Context  = this.context
        val lineHeight = lineHeight
        val textColor :Int = currentTextColor

        // find the image markers in the text
        val s: Spannable = Spannable.Factory.getInstance().newSpannable(finalText!!)
        // Matches the literal "[img src=", a name of [a-zA-Z0-9_] characters, then "/]". For
        // example, "Tap [img src=ic_record/] now" gives group 1 = "ic_record".
        val p: Pattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E")
        val m: Matcher = p.matcher(s)

        while (m.find()) {
            var found: Boolean = true
            // skip the marker if an existing image span reaches outside it, else drop the spans inside it
            for (existing in s.getSpans(m.start(), m.end(), ImageSpan::class.java)) {
                // An image span that reaches past either end of the marker keeps its text. Spans
                // fully inside are replaced by the new one.
                if (s.getSpanStart(existing) < m.start() || s.getSpanEnd(existing) > m.end()) {
                    found = false
                    break
                }
                s.removeSpan(existing)
            }


            // trim
            val idNameWithSpaces :String =s.subSequence(m.start(1), m.end(1)).toString()

            val idName: String = idNameWithSpaces.trim { it <= ' ' }

            // image id
            val id: Int = context.getResources().getIdentifier(idName, "drawable", context.getPackageName())

            // getIdentifier returns 0 when no drawable has that name, and loading id 0 throws.
            // Every marker name must match a drawable resource.
            if (found) {
                // load image
                val d: Drawable = context.getResources().getDrawable(id)

                // set image height according to text view line height

                d.mutate()
                // Square at line height, whatever the image's own aspect. A 48 px line gives a
                // 48×48 image.
                d.setBounds(0, 0, lineHeight, lineHeight)

                // set the drawable
                val span = ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM)
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image.
                s.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }


        finalText = s
        super.setText(finalText, BufferType.SPANNABLE)
    }
}
