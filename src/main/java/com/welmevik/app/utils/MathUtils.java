/*
 * Linear interpolation, clamping and ARGB color blending. An f or amount of 0 gives the first
 * value and 1 gives the second, and values outside 0..1 extrapolate.
 */
package com.welmevik.app.utils;

public final class MathUtils {
    public static float lerp(float min, float max, float f)
    {
        return min + f * (max - min);
    }

    public static double lerp(double min, double max, double f)
    {
        return min + f * (max - min);
    }

    public static int lerp(int min, int max, float f)
    {
        return Math.round(min + f * (max - min));
    }

    public static long lerp(long min, long max, float f)
    {
        // The difference times f is a float, so large longs lose precision. roundLong then rounds
        // half up, so 2.5 becomes 3 and -2.5 becomes -2.
        return roundLong(min + f * (max - min));
    }

    public static long lerp(long min, long max, double f)
    {
        return Math.round(min + f * (max - min));
    }

    /**
     * Moves m1 in place toward m2, and m2 needs at least m1.length elements.
     */
    public static void lerp(float[] m1, float[] m2, float f)
    {
        int elements = m1.length;
        for (int i = 0; i < elements; i++)
        {
            m1[i] += (m2[i] - m1[i]) * f;
        }
    }

    /**
     * Reads m1[i] and m2[i] before writing result[i], so result may be the same array as either
     * input.
     */
    public static void lerp(float[] result, float[] m1, float[] m2, float f)
    {
        int elements = result.length;
        for (int i = 0; i < elements; i++)
        {
            result[i] = m1[i] + (m2[i] - m1[i]) * f;
        }
    }

    public static int interpolateColor(int c1, int c2, float amount)
    {
        float t2 = 1.0F - amount;
        int ca = alpha(c1);
        int cr = red(c1);
        int cg = green(c1);
        int cb = blue(c1);
        // Each channel gets amount of c2 plus 1-amount of c1, truncated, so red 0 and 255 at 0.5
        // give 127.
        ca = (int)((float)alpha(c2) * amount + (float)ca * t2);
        cr = (int)((float)red(c2) * amount + (float)cr * t2);
        cg = (int)((float)green(c2) * amount + (float)cg * t2);
        cb = (int)((float)blue(c2) * amount + (float)cb * t2);
        return (ca << 24) | (cr << 16) | (cg << 8) | (cb << 0);
    }

    public static long roundLong(float u) {
        return Float.isNaN(u) ? 0L : (long)Math.floor((u) + 0.5f);
    }

    public static float clamp(float f, float min, float max)
    {
        if (f < min) return min;
        if (f > max) return max;
        return f;
    }

    public static int clamp(int f, int min, int max)
    {
        if (f < min) return min;
        if (f > max) return max;
        return f;
    }

    public static long clamp(long f, long min, long max)
    {
        if (f < min) return min;
        if (f > max) return max;
        return f;
    }

    private static int alpha(int u) {
        // The shift keeps the sign, and the 0xff mask stops a high alpha bit from spreading into
        // the result.
        return ((u) >> 24) & 0xff;
    }

    private static int red(int u) {
        return ((u) >> 16) & 0xff;
    }

    private static int green(int u) {
        return ((u) >> 8) & 0xff;
    }

    private static int blue(int u) {
        return ((u)) & 0xff;
    }
}
