/*
 * Checks that ValidationUtil.filter, installed as an EditText input filter, strips blocked
 * characters from text set on the field.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import com.mibetec.hptcp.hptcpmobileapp.utils.ValidationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationUtilTest {

    @Test
    public void theFilterDropsBlockedCharactersFromMixedText() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{ValidationUtil.filter});
        // From "a#b c" both the hash and the space are removed; text made only of blocked
        // characters ends up empty.
        field.setText("a#b c");
        assertEquals("abc", field.getText().toString());
        field.setText("#");
        assertEquals("", field.getText().toString());
    }
}
