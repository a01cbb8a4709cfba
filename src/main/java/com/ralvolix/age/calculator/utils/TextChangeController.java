/*
 * Attaches a TextWatcher to an EditText and passes only its onTextChanged events to a callback the
 * caller supplies, and only while the text is not empty. The before and after hooks do nothing.
 */
package com.ralvolix.age.calculator.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextChangeController {

    /**
     * Gets TextWatcher.onTextChanged's arguments unchanged: at index start, count new characters
     * replaced before old ones.
     */
    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public static void addTextWatcher(EditText editText, final OnTextChanged onTextChanged) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that empties the field, such as deleting the last character, never
                // reaches the callback.
                if (s.length() > 0) {
                    onTextChanged.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
