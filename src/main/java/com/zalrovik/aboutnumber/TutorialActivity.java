package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The sheet's instructions, one page each (R.array.tutorial_pages). The int extra PageToBeCalled
 * picks the page shown; the button closes it.
 */
public class TutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        String[] pages = getResources().getStringArray(R.array.tutorial_pages);
        // An index out of range shows the first page.
        int page = getIntent().getIntExtra("PageToBeCalled", 0);
        if (page < 0 || page >= pages.length)
            page = 0;
        ((TextView) findViewById(R.id.tutorial_page_text)).setText(pages[page]);

        Button gotItButton = (Button) findViewById(R.id.tutorial_got_it_button);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }
}
