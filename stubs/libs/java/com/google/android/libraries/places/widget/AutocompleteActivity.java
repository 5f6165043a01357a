// Stand-in for Google Places (com.google.android.libraries.places): the autocomplete screen, typed text in place of Google's search.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One text field (android.R.id.edit) and a button (android.R.id.button1). The trimmed text, when
 * not empty, is returned with RESULT_OK as the place: its name and its id, each only if the
 * Intent asked for that field. Back leaves with RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        String filter = getIntent().getStringExtra(Autocomplete.EXTRA_TYPE_FILTER);
        input.setHint(filter == null ? "Search" : "Search " + filter.toLowerCase(Locale.ROOT));
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return pick();
            }
        });
        root.addView(input);

        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        root.addView(done);

        setContentView(root);
    }

    private boolean pick() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            input.setError("Type a place");
            return false;
        }
        ArrayList<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        Intent result = new Intent();
        if (fields == null || fields.contains("ID")) {
            result.putExtra(Autocomplete.EXTRA_PLACE_ID, text);
        }
        if (fields == null || fields.contains("NAME")) {
            result.putExtra(Autocomplete.EXTRA_PLACE_NAME, text);
        }
        setResult(RESULT_OK, result);
        finish();
        return true;
    }
}
