/*
 * Provides EditText input helpers: a shared filter that strips a fixed set of characters from
 * typed or pasted text, and a method that attaches a TextWatcher that sets or clears the field's
 * error as its text changes. That method does not install the filter.
 */
package com.mibetec.hptcp.hptcpmobileapp.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class ValidationUtil {

    /**
     * Includes the space, so spaces are stripped along with these symbols.
     */
    private static String blockCharacterSet = "~#^|$%&*! ";

    public static InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Each blocked character is dropped from the inserted text, so pasting "a#" keeps "a".
            // Returning null keeps the insertion as it is.
            if (source != null) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                        kept.append(source.charAt(i));
                    }
                }
                // Characters were dropped only when kept is shorter than the inserted range. For
                // "a b" the range is 3 and kept is "ab", so "ab" is inserted.
                if (kept.length() < end - start) {
                    return kept;
                }
            }
            return null;
        }
    };


    /**
     * Each call adds another watcher, so calling it twice on one field runs both.
     */
    public static void validateEditTextInputString(final EditText editText, final String strBlankErrorMessage, final String strLengthErrorMessage) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 1 && s.toString().equals(" ")) {
                    s.toString().replaceFirst(" ", "");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length of the whole field, not the number of characters this edit inserted.
                if (s.length() >= 20) {
                    editText.setError(strLengthErrorMessage);
                } else if (s.length() <= 4) {
                    editText.setError(strLengthErrorMessage);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For an empty field, onTextChanged has just set the length message (0 <= 4), and
                // this replaces it with the blank message.
                if (s.length() == 0 && s.toString().equalsIgnoreCase("")) {
                    editText.setError(strBlankErrorMessage);
                } else if (!s.toString().equalsIgnoreCase("") && s.length() > 0) {
                    editText.setError(null);
                }
            }
        });

    }
}
