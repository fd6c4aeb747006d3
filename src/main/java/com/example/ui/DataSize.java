/*
 * Turns byte counts into short readable sizes by dividing by 1024 until the unit fits.
 */
package com.example.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats a byte count as B, KB, MB, GB or TB with up to two decimals, e.g. 1536 gives "1.5KB";
 * statically, or for the count an instance holds.
 */
public class DataSize {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private double size;

    public DataSize(double size) {
        this.size = size;
    }

    public String getFormatSize() {
        return getFormatSize(size);
    }

    public static String getFormatSize(double size) {
        int unit = 0;
        // Stops at TB, so 2^50 bytes gives "1024TB"; anything under 1024, zero or negative, stays
        // in B.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size = size / 1024;
            unit++;
        }
        // Rounds half-up to two places, then drops trailing zeros: 1024 gives "1KB"; toPlainString
        // keeps 1000 as "1000B", not "1E+3B".
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + UNITS[unit];
    }
}
