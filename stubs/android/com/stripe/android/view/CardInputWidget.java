// Stand-in for the unserved Stripe Android SDK, written from the app's calls.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.stripe.android.model.Card;

/** Three fields in a row: the card number, its expiry as MM/YY, and its CVC. */
public class CardInputWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field(context, "Card number", 2, InputType.TYPE_CLASS_NUMBER);
        expiry = field(context, "MM/YY", 1, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvc = field(context, "CVC", 1, InputType.TYPE_CLASS_NUMBER);
    }

    private EditText field(Context context, String hint, int weight, int inputType) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine();
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /** The card typed in, or null while a field is missing or the expiry is not MM/YY. */
    public Card getCard() {
        String digits = number.getText().toString().replace(" ", "");
        String[] date = expiry.getText().toString().split("/");
        String code = cvc.getText().toString();
        if (digits.isEmpty() || code.isEmpty() || date.length != 2
                || !date[0].matches("\\d{1,2}") || !date[1].matches("\\d{2}")) {
            return null;
        }
        return new Card(digits, Integer.parseInt(date[0]), 2000 + Integer.parseInt(date[1]), code);
    }
}
