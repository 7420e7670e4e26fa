/*
 * Builds the current date or time as text in one of several numbered layouts, reading the clock
 * afresh on each call. Both methods take a format code. Code 0 gives an empty string, and any code
 * without its own case falls to a default layout. Padded and unpadded copies of each field are
 * prepared first, so that each case can pick the form it needs.
 */
package com.minetra.text.editor.volkov.denis;

import java.util.Calendar;

class DateTime {

    static String getDate(int format){

        String date = "";

        Calendar calendar = Calendar.getInstance();

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, with January as 0, so one is added and March becomes 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        String month_text = String.valueOf(month);
        String day_text = String.valueOf(day);

        // Only these text copies are padded, so month 3 becomes "03". Cases that use month or day
        // directly stay unpadded.
        if (month < 10) month_text = ("0" + month);
        if (day < 10) day_text = ("0" + day);

        // With day 7 and month 3, code 10 gives "07.03." and then the year, code 7 gives "7.3."
        // and the year, and code 1 gives the year, then ".03.07".
        switch (format){
            case 0:
                date = "";
                break;

            case 1:
                date = (year + "." + month_text + "." + day_text);
                break;

            case 2:
                date = (year + "-" + month_text + "-" + day_text);
                break;

            case 3:
                date = (year + "/" + month_text + "/" + day_text);
                break;

            case 4:
                date = (year + "-" + month + "-" + day);
                break;

            case 5:
                date = (year + "/" + month + "/" + day);
                break;

            case 6:
                // Unlike code 1, this layout puts the day before the month after the year.
                date = (year + "." + day_text + "." + month_text);
                break;

            case 7:
                date = (day + "." + month + "." + year);
                break;

            case 8:
                date = (day + "-" + month + "-" + year);
                break;

            case 9:
                date = (day + "/" + month + "/" + year);
                break;

            case 10:
                date = (day_text + "." + month_text + "." + year);
                break;

            case 11:
                date = (day_text + "-" + month_text + "-" + year);
                break;

            case 12:
                date = (day_text + "/" + month_text + "/" + year);
                break;

            case 13:
                // Month first with no padding, so day 7 of month 3 gives "3/7/" and then the year.
                date = (month + "/" + day + "/" + year);
                break;

            default:
                // The day is unpadded but the month is padded, so day 7 of month 3 gives "7.03."
                // and then the year.
                date = (day + "." + month_text + "." + year);
                break;
        }

        return date;
    }

    static String getTime(int format){

        String time = "";

        Calendar calendar = Calendar.getInstance();

        // HOUR_OF_DAY runs from 0 to 23. It drives the 24-hour layouts and the AM/PM choice.
        int hour_24 = calendar.get(Calendar.HOUR_OF_DAY);
        int minuts = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // Calendar.HOUR runs from 0 to 11, so midnight and noon take 12, for example "12:05 PM".
        int hour_12 = calendar.get(Calendar.HOUR);
        if (hour_12 == 0) hour_12 = 12;

        String AM_PM;

        String hours = String.valueOf(hour_24);
        String minuters = String.valueOf(minuts);
        String secondsing = String.valueOf(seconds);

        // Hours 12 to 23 count as PM and hours 0 to 11 as AM. Each padded copy gains a leading
        // zero below 10, so 9 becomes "09".
        if (hour_24 > 11) AM_PM = "PM"; else AM_PM = "AM";
        if (hour_24 < 10) hours = ("0" + hour_24);
        if (minuts < 10) minuters = ("0" + minuts);
        if (seconds < 10) secondsing = ("0" + seconds);

        // Minutes and seconds are always padded. Codes 1 and 3 pad the hour, codes 2 and 4 do not,
        // and codes 5 and 6 use the 12-hour clock. At 9:05:03, code 1 gives "09:05", code 2 gives
        // "9:05" and code 6 gives "9:05:03 AM".
        switch (format){
            case 0:
                time = "";
                break;

            case 1:
                time = (hours + ":" + minuters);
                break;

            case 2:
                time = (hour_24 + ":" + minuters);
                break;

            case 3:
                time = (hours + ":" + minuters + ":" + secondsing);
                break;

            case 4:
                time = (hour_24 + ":" + minuters + ":" + secondsing);
                break;

            case 5:
                time = (hour_12 + ":" + minuters + " " + AM_PM);
                break;

            case 6:
                time = (hour_12 + ":" + minuters + ":" + secondsing + " " + AM_PM);
                break;

            default:
                // Unknown codes give the same result as code 1.
                time = (hours + ":" + minuters);
                break;
        }

        return time;
    }
}
