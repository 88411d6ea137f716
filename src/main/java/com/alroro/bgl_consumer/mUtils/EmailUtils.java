package com.alroro.bgl_consumer.mUtils;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailUtils {

    /**
     * True when the text is not a valid e-mail address, an empty one included.
     */
    public static boolean isEmailValidation(String email) {
        // Inverted: true means reject. A null address counts as empty, so it is rejected.
        return TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
