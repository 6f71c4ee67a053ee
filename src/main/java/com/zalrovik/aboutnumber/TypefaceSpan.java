package com.zalrovik.aboutnumber;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws and measures its text in a font of the app's assets/fonts. Each font file is loaded once
 * and shared by every span that names it.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private static final Map<String, Typeface> typefaces = new HashMap<>();
    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontFileName) {
        Typeface loaded = typefaces.get(fontFileName);
        if (loaded == null) {
            loaded = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
            typefaces.put(fontFileName, loaded);
        }
        typeface = loaded;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
    }
}
