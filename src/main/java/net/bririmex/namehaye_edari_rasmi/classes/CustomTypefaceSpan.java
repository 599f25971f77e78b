/*
 * Sets the paint's typeface to the fixed one for both drawing and measuring, so measured widths
 * match the drawn glyphs; neither override calls super, so the family name passed to TypefaceSpan
 * is not applied.
 */
package net.bririmex.namehaye_edari_rasmi.classes;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws and measures the spanned text in the given Typeface.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface type;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        this.type = type;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(type);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(type);
    }
}
