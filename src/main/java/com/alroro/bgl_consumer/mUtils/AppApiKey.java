/*
 * Builds a time-based API key: it formats the current moment as MM/dd/yyyy HH:mm (24-hour),
 * encrypts that text with AES using the class's static key bytes and IV, and Base64-encodes the
 * result. getAPIKey wraps the converter and strips the line breaks that Base64 inserts. A separate
 * helper checks a password against a regular expression.
 */
package com.alroro.bgl_consumer.mUtils;

import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppApiKey {

    /**
     * Holds the last encrypted timestamp that getAPIKey produced. It is shared by all callers and
     * overwritten on every call.
     */
    static String currentDate;

    private static final byte[] key_Array = {};


    /**
     * The method declares ParseException, but every exception is caught inside it and null is
     * returned, so callers must handle null.
     */
    public static String convertLongDateTimeToString(long longDate) throws ParseException {
        try {
            Date date = new Date(longDate);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            String stringDate = sdf.format(date);
            String encryptedText = null;

            Cipher AesCipher = Cipher.getInstance("");
            byte[] byteText = stringDate.getBytes();
            IvParameterSpec ivPa = new IvParameterSpec(new byte[]{});
            SecretKeySpec key = new SecretKeySpec(key_Array, "AES");
            AesCipher.init(Cipher.ENCRYPT_MODE, key, ivPa);
            // Base64.DEFAULT wraps the output with newline characters, which getAPIKey removes
            // before the key is used.
            encryptedText = Base64.encodeToString(AesCipher.doFinal(byteText), Base64.DEFAULT);

            return encryptedText;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public static String getAPIKey() {
        String tokenKey = "";
        try {
            currentDate = convertLongDateTimeToString(System.currentTimeMillis());
            // If encryption failed, currentDate is null and replaceAll throws. The catch then
            // returns tokenKey with its initial value.
            tokenKey = currentDate.replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokenKey;
    }

    public static boolean isValidPassword(String pass) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(pass);

        // matches() requires the whole password to fit the pattern, not just a substring of it.
        return m.matches();
    }
}
