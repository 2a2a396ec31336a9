/*
 * A TextWatcher that strips emoji from the Editable after each change; the other two callbacks do
 * nothing and are left for subclasses.
 */
package com.brilavel.smartknorns.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.brilavel.smartknorns.commonutil.StringUtils;

/** Removes emoji as they are typed; subclasses watch the text through onTextChanged. */
public class FilterEmojiTextWatcher implements TextWatcher {
    protected final Context mContext;

    public FilterEmojiTextWatcher(Context context) {
        mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks back one code point at a time, so an emoji stored as a surrogate pair is checked
        // and deleted as a whole.
        for (int i = s.length(); i > 0; i = Character.offsetByCodePoints(s, i, -1)) {
            int start = Character.offsetByCodePoints(s, i, -1);
            if (StringUtils.containsEmoji(s.subSequence(start, i).toString())) {
                s.delete(start, i);
            }
        }
    }
}
