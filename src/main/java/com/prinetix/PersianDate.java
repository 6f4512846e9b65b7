/*
 * Converts a Gregorian date to a Persian one by way of a Julian day number. setFromGregorian gets
 * the day number from toJulianDay, then jdnToPersian turns it back into a Gregorian year, has
 * computeLeapCycle find the March day of Farvardin 1 in that year, and counts days from it. Each
 * step leaves results in shared fields the next one reads, so the order matters; getters return 0
 * until setFromGregorian runs.
 */
package com.prinetix;

public class PersianDate {
    private int year;
    private int month;
    private int day;

    private int persianYear;
    private int persianMonth;
    private int persianDay;

    private int gregorianYear;
    private int gregorianMonth;
    private int gregorianDay;

    /**
     * leapOffset is the March day that jdnToPersian uses for Farvardin 1; a leapF of 1 adds one
     * day to the month before it.
     */
    private int leapF;
    private int leapOffset;

    // Julian day number of a date; flag 0 means the date is Gregorian
    private int toJulianDay(int gy , int gm , int gd,int gregorianFlag )    {

        // (gm - 14) / 12 is -1 for January and February and 0 otherwise, so those two months count
        // as months 11 and 12 of the previous year.
        int jdn = (1461 * (gy + 4800 + (gm - 14) / 12)) / 4 + (367 * (gm - 2 - 12 * ((gm - 14) / 12))) / 12 - (3 * ((gy + 4900 + (gm - 14) / 12) / 100)) / 4 + gd - 32075;

        if (gregorianFlag == 0) {
            jdn = jdn - (3 * ((gy + 100100 + (gm - 8) / 6) / 100)) / 4 + 752;
        }

        return jdn;
    }


    private void jdnToPersian( int julianDay )  {
        jdnToGregorian(julianDay,0);

        this.persianYear = this.gregorianYear - 621;
        computeLeapCycle(this.persianYear);

        int julianFarvardin1 = toJulianDay(this.gregorianYear, 3, this.leapOffset, 0);
        int persianDays = julianDay - julianFarvardin1;

        if (persianDays < 0) {
            this.persianYear--;
            // Days before Farvardin 1 count from the previous year's month 7: an offset of -1
            // becomes 178, giving month 12 day 29, or 179 and day 30 when leapF is 1.
            persianDays = persianDays + 179;
            if (this.leapF == 1) {
                persianDays++;
            }
        }
        else {
            // Offsets 0 to 185 cover six 31-day months, e.g. 40 gives month 2 day 10; larger
            // offsets move to 30-day months, so 200 becomes 14, month 7 day 15.
            if (persianDays <= 185) {
                this.persianMonth = 1 + (persianDays / 31);
                this.persianDay = (persianDays % 31) + 1;
                return;
            }
            else {
                persianDays = persianDays - 186;
            }
        }

        this.persianMonth = 7 + (persianDays / 30);
        this.persianDay = (persianDays % 30) + 1;
    }

    private void jdnToGregorian( int julianDay  ,int flag)  {
        int p = 4 * julianDay + 139361631;

        if (flag == 0) {
            p = p + ((((4 * julianDay) + 183187720) / 146097) * 3) / 4 * 4 - 3908;
        }

        int h = 5 * ((p % 1461) / 4) + 308;
        this.gregorianDay  = ((h % 153) / 5) + 1;
        this.gregorianMonth  = (((h / 153) % 12) + 1);
        // (8 - month) / 6 is 1 for January and February and 0 for later months, moving those two
        // months into the next year.
        this.gregorianYear  = (p / 1461) - 100100 + ((8 - this.gregorianMonth) / 6);
    }

    // Finds the March day of Farvardin 1 and the year's position in the leap cycle
    private void computeLeapCycle( int persianYear) {
        this.leapOffset = 0;
        this.leapF = 0;

        // break years between the leap cycles
        int[] breaks = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178} ;

        this.gregorianYear  = persianYear + 621;

        int gy = -14;
        int jumpb = breaks[0];

        // Whole spans between passed break years are added to gy; a year at or after the last
        // break ends the loop with leapOffset and leapF still 0.
        for (int j = 1; j <= 19; j++) {
            int jump    = breaks[j] - jumpb;
            if (persianYear >= breaks[j]) {
                gy = gy + (jump / 33) * 8 + (jump % 33) / 4;
                jumpb = breaks[j];
                continue;
            }

            int n = persianYear - jumpb;
            gy = gy + (n / 33) * 8 +((n % 33) +3)/ 4;
            if ((jump % 33) == 4 && jump - n == 4) {
                gy++;
            }

            int leapJ  = ((this.gregorianYear / 4) - ((((this.gregorianYear / 100) + 1) * 3) / 4) - 150);
            int leapG = (gy + 20) - leapJ;
            this.leapOffset = leapG;
            if ((jump - n) < 6) {
                n = n - jump + (((jump + 4) / 33) * 33);
            }
            this.leapF = (((n+1) % 33) - 1) % 4;
            // Java's % keeps the sign, so n + 1 being a multiple of 33 yields -1, which is mapped
            // to 4.
            if (this.leapF == -1) {
                this.leapF  = 4;
            }

            break;
        }
    }
    public int getDay() {
        return this.day;
    }


    public void setFromGregorian(int gy, int gm, int gd) {
        jdnToPersian(toJulianDay(gy, gm, gd,0));
        this.year = this.persianYear;
        this.month = this.persianMonth;
        this.day = this.persianDay;
    }

    public int getMonth() {
        return this.month;
    }

    public String getMonthName() {
        switch (this.month) {
            case 1:
                return "فروردین";
            case 2:
                return "اردیبهشت";
            case 3:
                return "خرداد";
            case 4:
                return "تیر";
            case 5:
                return "مرداد";
            case 6:
                return "شهریور";
            case 7:
                return "مهر";
            case 8:
                return "آبان";
            case 9:
                return "آذر";
            case 10:
                return "دی";
            case 11:
                return "بهمن";
            case 12:
                return "اسفند";
            default:
                return "";
        }
    }

    public int getYear() {
        return this.year;
    }

    @Override
    public String toString() {
        // Zero-padded, e.g. year 9, month 3, day 4 gives 0009-03-04.
        return String.format("%04d-%02d-%02d", this.getYear(), this.getMonth(), this.getDay());
    }
}
