package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Writes a note on a person. The note is kept in the "notes" preferences file under "note"; the
 * people page clears that file before opening this screen, so it starts blank.
 */
public class AddOrEditNotesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_notes);
        final SharedPreferences preferences = getSharedPreferences("notes", 0);
        final EditText noteEditText = (EditText) findViewById(R.id.note_edittext);
        noteEditText.setText(preferences.getString("note", ""));
        Button saveButton = (Button) findViewById(R.id.note_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("note", noteEditText.getText().toString());
                editor.commit();
                finish();
            }
        });
    }
}
