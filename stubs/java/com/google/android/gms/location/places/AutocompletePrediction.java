// Stands in for Google Play services (Places): one place predicted for the typed text; the given style
// marks where the typed text is found.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {
    private final String primaryText;
    private final String secondaryText;
    private final String typed;

    AutocompletePrediction(String primaryText, String secondaryText, String typed) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.typed = typed;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        int start = text.toLowerCase(Locale.ROOT).indexOf(typed);
        if (matchStyle == null || start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + typed.length(), 0);
        return spannable;
    }
}
