// Stands in for FinestWebView (com.thefinestartist.finestwebview): opens a web page. The stand-in
// hands the URL to the browser with an ACTION_VIEW intent.
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FinestWebView {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The browser shows the page in its own look, so the theme goes unused. */
        public Builder theme(int theme) {
            return this;
        }

        public void show(String url) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
