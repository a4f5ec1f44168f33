/*
 * A numeric EditText that rewrites its own text after every edit with German digit grouping, so
 * 1500000 is shown as 1.500.000. getCleanIntValue reads the amount back by keeping only the
 * digits.
 */
package id.costum;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.text.NumberFormat;
import java.util.Locale;

// EditText jumlah rupiah: angka ditampilkan dengan titik ribuan, getCleanIntValue() memberi angkanya
public class EditTextCurrency extends AppCompatEditText {

    public EditTextCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // paling banyak 9 angka ("999.999.999"), muat dalam int
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A zero value formats to an empty string, so typing 0 alone or deleting the last
                // digit leaves the field blank.
                String format = getCleanIntValue() == 0 ? "" : NumberFormat.getNumberInstance(Locale.GERMAN).format(getCleanIntValue());
                if (!format.equals(s.toString())) {
                    // setText fires afterTextChanged again, so the listener is detached around it
                    // to keep this method from re-entering itself.
                    removeTextChangedListener(this);
                    setText(format);
                    // setText resets the caret and the inserted dots shift positions, so the caret
                    // is put back at the end of the formatted text.
                    setSelection(format.length());
                    addTextChangedListener(this);
                }
            }
        });
    }

    public int getCleanIntValue() {
        // Dots added by the formatter and any other non-digits are dropped before parsing, so
        // "1.500.000" yields 1500000.
        String angka = getText().toString().replaceAll("[^0-9]", "");
        if (angka.isEmpty()) return 0;
        return Integer.parseInt(angka);
    }
}
