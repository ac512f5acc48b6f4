package com.zenmebex.swiftfinder.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without binary rounding noise, e.g. 88.1 + 0.1 gives 88.2 rather than
 * 88.19999999999999.
 */
public final class DistanceUtil {

    private DistanceUtil() {
    }

    /**
     * Rounded half-up to two decimals, e.g. 1234 / 1000 = 1.23.
     */
    public static double divide(double value, double divisor) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double add(double value, double addend) {
        return BigDecimal.valueOf(value).add(BigDecimal.valueOf(addend)).doubleValue();
    }

    public static double subtract(double value, double subtrahend) {
        return BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(subtrahend)).doubleValue();
    }

    /**
     * Deaths as a share of the diagnosed cases, e.g. 3 of 80 gives "3.75%". No diagnosed case
     * gives "0.00%".
     */
    public static String formatPercent(int death, int diagnosis) {
        if (diagnosis == 0) {
            return "0.00%";
        }
        BigDecimal percent = BigDecimal.valueOf(death).multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(diagnosis), 2, RoundingMode.HALF_UP);
        return percent.toPlainString() + "%";
    }

    public static String getDeathPercent(int death, int diagnosis) {
        return formatPercent(death, diagnosis);
    }
}
