package com.mibetec.hptcp.hptcpmobileapp.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class ValidationUtil {

    /**
     * These characters are rejected by the filter, and that includes the space character.
     */
    private static String blockCharacterSet = "~#^|$%&*! ";

    public static InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The whole inserted text must appear inside the blocked set. A single "#" is dropped,
            // but pasting "a#" is kept. Returning "" discards the insertion and returning null
            // keeps it.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };


    public static void validateEditTextInputString(final EditText editText, final String strBlankErrorMessage, final String strLenghtErrorMessage) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 1 && s.toString().equals(" ")) {
                    s.toString().replaceFirst(" ", "");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this edit, not the length of the
                // field.
                if (count >= 20) {
                    editText.setError(strLenghtErrorMessage);
                } else if (count <= 4) {
                    editText.setError(strLenghtErrorMessage);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after onTextChanged. For any non-empty text it clears every error,
                // including the length error set just before it.
                if (s.length() == 0 && s.toString().equalsIgnoreCase("")) {
                    editText.setError(strBlankErrorMessage);
                } else if (!s.toString().equalsIgnoreCase("") && s.length() > 0) {
                    editText.setError(null);
                }
            }
        });

    }
}
