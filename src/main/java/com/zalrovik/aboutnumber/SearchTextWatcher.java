/*
 * Reacts to each edit of the bubble's search field: it marks the bubble as in use, hides the
 * header progress bar, resets the search row's margins and filters the list adapter by the current
 * text. The search button's label follows the field: while text is present it shows a glyph from
 * Symbola.ttf and the adapter is filtered by that text, and when empty it shows a glyph from
 * fontawesome-webfont.ttf and the filter is reset with an empty string. Only afterTextChanged does
 * any work; the other two callbacks are empty.
 */
package com.zalrovik.aboutnumber;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

class SearchTextWatcher implements TextWatcher
{
    final EmailBubble bubble;
    SearchTextWatcher(EmailBubble bubble)
    {
        this.bubble = bubble;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        bubble.bubbleActivelyUsed = true;

        bubble.headerListProgressBarLayout.setVisibility(View.GONE);

        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in dp converted by display density: at density 2.0 the 2/2/2/4 dp margins
        // become 4/4/4/8 px, and the int cast truncates, so at 1.5 they are 3/3/3/6.
        float scale = bubble.context.getResources().getDisplayMetrics().density;
        params.setMargins((int) (2 * scale), (int) (2 * scale), (int) (2 * scale), (int) (4 * scale));
        bubble.searchTableRow.setLayoutParams(params);

        if (bubble.searchEditText.getText().length() > 0)
        {

            SpannableString text = new SpannableString("\uD83D\uDDD9");
            TypefaceSpan font;
            font = new TypefaceSpan(bubble.getBaseContext(), "Symbola.ttf");
            // The span runs from 0 to text.length(), covering both UTF-16 units of the surrogate
            // pair.
            text.setSpan(font, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bubble.searchButton.setText(text);

            bubble.expandableListViewAdapter.FilterData(bubble.searchEditText.getText().toString());
        }
        else
        {
            SpannableString text = new SpannableString("\uf002");
            TypefaceSpan font;
            font = new TypefaceSpan(bubble.getBaseContext(), "fontawesome-webfont.ttf");
            text.setSpan(font, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bubble.searchButton.setText(text);

            // An empty filter string resets the adapter's filter.
            bubble.expandableListViewAdapter.FilterData("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
                              int count) {

    }
}
