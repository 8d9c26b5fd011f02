/*
 * Text span that puts a given typeface into the paint for both drawing and measuring. Where the
 * paint's current style has bold or italic but the new typeface lacks it, the span fakes that
 * style.
 */
package com.et.mini.storyDetail

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, private val newType: Typeface) : TypefaceSpan(family) {
  override fun updateDrawState(ds: TextPaint) {
    applyCustomTypeFace(ds, newType)
  }

  override fun updateMeasureState(paint: TextPaint) {
    applyCustomTypeFace(paint, newType)
  }

  companion object {
    private fun applyCustomTypeFace(paint: Paint, typeface: Typeface) {
      val oldTypeface = paint.typeface
      val oldStyle = oldTypeface?.style ?: 0
      // These are the style bits the old face had but the new one lacks. For example, an old
      // BOLD_ITALIC with a new BOLD face leaves only ITALIC, so only the skew is applied.
      val fakeStyle = oldStyle and typeface.style.inv()
      if (fakeStyle and Typeface.BOLD != 0) {
        paint.isFakeBoldText = true
      }
      if (fakeStyle and Typeface.ITALIC != 0) {
        paint.textSkewX = -0.25f
      }
      paint.isUnderlineText = false
      paint.typeface = typeface
    }
  }
}
