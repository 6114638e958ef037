package ru.pelrorex.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NumberUtils {

    /**
     * Уравнивание длины числа 0-ми
     * 
     * @param int1
     * @param int2
     * @return массив из двух строк; более короткое число дополнено ведущими
     *         нулями до длины более длинного
     */
    public static String[] equalizeIntegerLengthsWithZeros(int int1, int int2) {
        // Lengths include a minus sign. For example, (5, 123) gives "005" and "123", and (-5, 123)
        // gives "-05" and "123".
        String[] result = new String[2];
        int int1Length = String.valueOf(int1).length();
        int int2Length = String.valueOf(int2).length();
        if (int1Length > int2Length) {
            String formatter = "%0" + int1Length + "d";
            result[0] = String.valueOf(int1);
            result[1] = String.format(formatter, int2);
        } else if (int2Length > int1Length) {
            String formatter = "%0" + int2Length + "d";
            result[0] = String.format(formatter, int1);
            result[1] = String.valueOf(int2);
        } else {
            // int1Length == int2Length
            result[0] = String.valueOf(int1);
            result[1] = String.valueOf(int2);
        }
        return result;
    }

    /**
     * Minutes are not wrapped into hours. For example, 125 gives "2:05" and 3725 gives "62:05".
     */
    public static String getMinsSecsFromSecs(int timeSeconds) {
        String mins = String.valueOf(timeSeconds / 60);
        String secs = String.valueOf(timeSeconds % 60);
        if (secs.length() == 1) {
            secs = "0" + secs;
        }
        return mins + ":" + secs;
    }

    /**
     * Age in full years relative to the current date in the default time zone. Throws
     * IllegalArgumentException when the result would be negative.
     */
    public static int calculateAge(Calendar birthDate) {
        int age = 0;
        GregorianCalendar currentDate = new GregorianCalendar();
        int cd = currentDate.get(Calendar.DAY_OF_MONTH);
        int cm = currentDate.get(Calendar.MONTH);
        int cy = currentDate.get(Calendar.YEAR);
        // Получаем разницу лет
        age = cy - birthDate.get(Calendar.YEAR);
        // Если месяц рождения еще не наступил,
        // или наступил, но день рождения еще не наступил.
        if ((cm < birthDate.get(Calendar.MONTH))
                || ((cm == birthDate.get(Calendar.MONTH)) && (cd < birthDate
                        .get(Calendar.DAY_OF_MONTH)))) {
            // Example: the birthday is day 15 of the current month and today is day 14, so the
            // year difference drops by one.
            --age;
        }
        if (age < 0)
            throw new IllegalArgumentException("Age < 0");

        return age;
    }

}
