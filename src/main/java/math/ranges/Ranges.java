/*
 * Finds the last value actually reached when stepping from start toward end by step, in int and
 * long versions. For a positive step it subtracts (end - start) mod step from end. The difference
 * is built from each side's own modulus, so end - start itself is never computed. Example: start
 * 1, end 10, step 4 gives stepDistance(10, 1, 4) = mod(2 - 1, 4) = 1, so the last value is 9. With
 * start 10, end 1, step -4, the result is 1 + 1 = 2.
 */
package math.ranges;

public abstract class Ranges {

    public static final int progressionLast(int start, int end, int step) {
        if (step > 0) {
            // When start is already at or past end, end is returned unchanged.
            return start >= end ? end : end - stepDistance(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + stepDistance(start, end, -step);
        } else {
            // A zero step never advances, so it is rejected.
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    public static final long progressionLastLong(long start, long end, long step) {
        if (step > 0) {
            return start >= end ? end : end - stepDistanceLong(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + stepDistanceLong(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    private static final int stepDistance(int start, int end, int stepArg) {
        return modulo(modulo(start, stepArg) - modulo(end, stepArg), stepArg);
    }

    private static final long stepDistanceLong(long start, long end, long stepArg) {
        return moduloLong(moduloLong(start, stepArg) - moduloLong(end, stepArg), stepArg);
    }

    /**
     * Java's % keeps the dividend's sign: -3 % 4 is -3, which is shifted to 1. The divisor must be
     * positive, which the callers ensure by passing -step for negative steps.
     */
    private static final int modulo(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    private static final long moduloLong(long a, long b) {
        long mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }
}
