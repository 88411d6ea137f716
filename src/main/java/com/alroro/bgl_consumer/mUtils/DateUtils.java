/*
 * Converts date strings between fixed layouts (dd/MM/yyyy, MM/dd/yyyy, yyyy-MM-dd, dd-MM-yyyy),
 * shifts dates by a number of days, measures gaps in days or months, tests for weekends and
 * ordering, and produces an AES-encrypted timestamp token. Most methods create a new
 * SimpleDateFormat on each call, parse with one pattern and format with another. On a parse
 * failure they typically return the input unchanged, 0 or false. Parsing and formatting use the
 * device's default locale and time zone, and parsing is lenient by default, so 31/02/2023 rolls
 * over to 03/03/2023 instead of failing.
 */
package com.alroro.bgl_consumer.mUtils;

import android.util.Base64;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DateUtils {

    private static final byte[] key_Array = {};

    public static String convertLongDateToString(long longDate) {

        Date date = new Date(longDate);
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String stringDate = sdf.format(date);
        return stringDate;
    }

    /**
     * Gives day/month/year order; for example, the epoch milliseconds for 5 March 2024 local time
     * format as 05/03/2024.
     */
    public static String convertLongDateToStringDDMMYYYY(long longDate) {

        Date date = new Date(longDate);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String stringDate = sdf.format(date);
        return stringDate;
    }

    public static String convertLongDateToStringYYYYMMDD(long longDate) {

        Date date = new Date(longDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String stringDate = sdf.format(date);
        return stringDate;
    }

    public static String convertLongDateToStringMMddYYYY(long longDate) {

        Date date = new Date(longDate);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String stringDate = sdf.format(date);
        return stringDate;
    }

    /**
     * Uses the same encryption scheme as AppApiKey's converter, but hh is the 12-hour field with
     * no AM/PM marker, so 14:30 and 02:30 produce the same plaintext before encryption.
     */
    public static String convertLongDateTimeToString(long longDate) throws ParseException {
        try {
            Date date = new Date(longDate);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            String stringDate = sdf.format(date);
            String encryptedText = null;

            Cipher AesCipher = Cipher.getInstance("");
            byte[] byteText = stringDate.getBytes();
            IvParameterSpec ivPa = new IvParameterSpec(new byte[]{});
            SecretKeySpec key = new SecretKeySpec(key_Array, "AES");
            AesCipher.init(Cipher.ENCRYPT_MODE, key, ivPa);
            encryptedText = Base64.encodeToString(AesCipher.doFinal(byteText), Base64.DEFAULT);

            return encryptedText;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Parses dd/MM/yyyy and adds the given number of days through Calendar, so month and year roll
     * over; a negative count moves backwards. For example, 30/01/2024 plus 3 gives 02/02/2024.
     * Unparseable input is returned unchanged.
     */
    public static String addDaysToDate(String defaultDateFormat, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
            return defaultDateFormat;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        calendar.add(Calendar.DATE, day);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Despite the name, this adds day exactly as addDaysToDate does, but in MM/dd/yyyy; pass a
     * negative count to go back. For example, 03/01/2024 with -1 gives 02/29/2024.
     */
    public static String removeDaysToDate(String defaultDateFormat, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
            return defaultDateFormat;
        }
        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        calendar.add(Calendar.DATE, day);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Expects three space-separated parts with an English month abbreviation in the middle, so "07
     * Aug 2023" becomes "07-08-2023". An unrecognised month leaves the month field blank, and
     * input with fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public static String convertDate(String dt) {
        String dob_var = "";
        String month = dt.split(" ")[1];

        switch (month) {
            case "Jan":
                month = "01";
                break;

            case "Feb":
                month = "02";
                break;

            case "Mar":
                month = "03";
                break;

            case "Apr":
                month = "04";
                break;

            case "May":
                month = "05";
                break;

            case "Jun":
                month = "06";
                break;

            case "Jul":
                month = "07";
                break;

            case "Aug":
                month = "08";
                break;

            case "Sep":
                month = "09";
                break;

            case "Oct":
                month = "10";
                break;

            case "Nov":
                month = "11";
                break;

            case "Dec":
                month = "12";
                break;

            default:
                month = "";
                break;
        }

        dob_var = dt.split(" ")[0] + "-" + month + "-" + dt.split(" ")[2];
        return dob_var;

    }

    /**
     * Converts space-separated "dd MM yyyy" text to dd-MM-yyyy, for example "05 11 2023" to
     * "05-11-2023". Input that cannot be parsed is returned as it was given.
     */
    public static String changeDateFromat(String defaultDateFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
            try {
                strDate = dateFormat.parse(defaultDateFormat);
            } catch (ParseException es) {
                es.printStackTrace();
                return defaultDateFormat;
            }
        }

        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Converts yyyy-MM-dd to MM/dd/yyyy, so 2023-11-05 becomes 11/05/2023. Unparseable input is
     * returned unchanged.
     */
    public static String changeDateFromat1(String defaultDateFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
            return defaultDateFormat;
        }

        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy, so 2023-11-05 becomes 05/11/2023.
     */
    public static String changeDateFromat2(String defaultDateFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Converts dd/MM/yyyy to MM/dd/yyyy, so 05/11/2023 becomes 11/05/2023.
     */
    public static String changeDateFromat3(String defaultDateFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        return dateFormat.format(calendar.getTime());
    }

    public static String changeDateFromat4(String defaultDateFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateFormat = new SimpleDateFormat("");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * General form of the converters above: it parses with defaultFormat, reformats with newFormat
     * and returns the input unchanged when it does not match. For example, ("yyyy-MM-dd", "dd MMM
     * yyyy", "2023-11-05") gives "05 Nov 2023" in an English locale.
     */
    public static String changeDateFromat(String defaultFormat, String newFormat, String defaultDateFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(defaultFormat);
        Date strDate = null;
        try {
            strDate = dateFormat.parse(defaultDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
            return defaultDateFormat;
        }

        dateFormat = new SimpleDateFormat(newFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        return dateFormat.format(calendar.getTime());
    }

    public static int dateDifferenceInDays(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("");
        Date strDate = null;
        Date endDate1 = null;
        try {
            strDate = dateFormat.parse(startDate);

        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, which cannot be told apart from two dates on the same
            // day.
            return 0;
        }

        try {
            endDate1 = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        long diff = endDate1.getTime() - strDate.getTime();

        // Integer division truncates toward zero, so a 47-hour gap counts as 1 day and -47 hours
        // as -1. A daylight-saving change can make a calendar day 23 hours long and lose a day
        // here.
        int diffInDays = (int) (diff / (1000L * 60 * 60 * 24));

        return diffInDays;
    }

    /**
     * Counts months inclusively from the Calendar fields: it takes the raw month difference and
     * adds 1 when the end day is on or after the start day. For example, 2023-01-15 to 2023-03-20
     * gives 2 + 1 = 3.
     */
    public static int monthsBetweenDates(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = null;
        Date endDate1 = null;
        try {
            strDate = dateFormat.parse(startDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            endDate1 = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(strDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate1);
        int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
        int diffDay = endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH);
        // When the end day falls earlier in its month, the day gap is recomputed by adding the end
        // month's length. The month count drops only if that result is still 0 or less. For
        // example, 2023-01-31 to 2023-02-01 gives 1 + 28 - 31 = -2, so the count falls from 1 to
        // 0. For 2023-01-31 to 2023-03-01 it gives 1 + 31 - 31 = 1, so the count stays 2.
        if (diffDay < 0) {
            int daysInEndCalendarMonth = endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            diffDay = endCalendar.get(Calendar.DAY_OF_MONTH) + daysInEndCalendarMonth - startCalendar.get(Calendar.DAY_OF_MONTH);
            if (diffDay <= 0) {
                diffMonth--;
            }
        } else {
            diffMonth++;
        }

        return diffMonth;
    }

    /**
     * Treats a month as a block of 30 days of the truncated day count, and reports 1 when the
     * result would be 0. For example, 2023-01-01 to 2023-03-01 is 59 days, which gives 1. Gaps
     * under 30 days in either direction also give 1, a negative gap of 30 days or more stays
     * negative, and a parse failure gives 0.
     */
    public static int dateDifferenceInMonths(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = null;
        Date endDate1 = null;
        try {
            strDate = dateFormat.parse(startDate);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        try {
            endDate1 = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        long diff = endDate1.getTime() - strDate.getTime();
        long diffInt = (diff / (1000L * 60 * 60 * 24)) / 30;
        if (diffInt == 0) {
            diffInt = 1;
        }

        return (int) diffInt;

    }

    /**
     * Parses with the legacy Date(String) constructor, which accepts forms such as "11/05/2023" or
     * "Nov 5, 2023" and throws IllegalArgumentException on text it cannot read.
     */
    public static Integer differenceInMonths(String startDate, String endDate) {
        Date d1 = new Date(startDate);
        Date d2 = new Date(endDate);
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(d1);

        Calendar cal2 = new GregorianCalendar();
        cal2.setTime(d2);

        return differenceInMonths(cal1, cal2);
    }

    /**
     * Converts each date to an absolute month index (year × 12 + month) and subtracts, ignoring
     * days. So 31 Jan to 1 Feb counts as 1, and 1 Jan to 31 Jan counts as 0.
     */
    private static Integer differenceInMonths(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) return 0;
        return (cal2.get(Calendar.YEAR) * 12 + cal2.get(Calendar.MONTH))
                - (cal1.get(Calendar.YEAR) * 12 + cal1.get(Calendar.MONTH));
    }

    /**
     * Parses both dates as MM/dd/yyyy and counts calendar days one step at a time. An end date on
     * or before the start gives 0, and so does a parse failure. The cost grows linearly with the
     * gap.
     */
    public static long daysBetween(String startDate, String endDate) {
        long days = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date startDate1 = formatter.parse(startDate);
            Date endDate1 = formatter.parse(endDate);

            Calendar sDate = Calendar.getInstance();
            sDate.setTime(startDate1);

            Calendar eDate = Calendar.getInstance();
            eDate.setTime(endDate1);

            // Each pass moves the start forward one day until it is no longer before the end. For
            // example, 01/30/2024 to 02/02/2024 runs 3 times.
            while (sDate.before(eDate)) {
                sDate.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("", days + "");
        return days;
    }

    /**
     * Parses dd/MM/yyyy; unparseable input is treated as a weekday and returns false. Calendar
     * numbers SUNDAY as 1 and SATURDAY as 7.
     */
    public static boolean isDaySaturdayOrSunday(String dateString) {
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date strdob = null;
        try {
            strdob = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        calendar.setTime(strdob);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        boolean isWeekend = (dayOfWeek == Calendar.SUNDAY) || (dayOfWeek == Calendar.SATURDAY);

        return isWeekend;
    }

    /**
     * Returns true only when date2 is strictly later than date1, both in dd/MM/yyyy. Equal dates,
     * or a parse failure on either input, give false.
     */
    public static boolean isAfter(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        Date strdate = null;
        try {
            strdate = format.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date strdate1 = null;
        try {
            strdate1 = format.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        boolean afterDate = false;
        if (strdate != null && strdate1 != null) {
            afterDate = strdate1.after(strdate);
        }
        return afterDate;
    }

    /**
     * Works like AppApiKey.getAPIKey but uses this class's 12-hour converter. The newlines that
     * Base64.DEFAULT adds are stripped, and on failure tokenKey keeps its initial value.
     */
    public static String getTokenKey() {
        String tokenKey = "";
        try {
            String currentDate = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            tokenKey = currentDate.replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokenKey;
    }

    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy. On any failure the original string comes back, because
     * date is reassigned only after a successful format.
     */
    public static String getchangeDateFormat(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date strdob = null;
            strdob = format.parse(date);

            SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
            date = df2.format(strdob);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Works like getchangeDateFormat but outputs MM/dd/yyyy, so 2023-11-05 becomes 11/05/2023.
     */
    public static String getchangeDateFormat1(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date strdob = null;
            strdob = format.parse(date);

            SimpleDateFormat df2 = new SimpleDateFormat("MM/dd/yyyy");
            date = df2.format(strdob);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
