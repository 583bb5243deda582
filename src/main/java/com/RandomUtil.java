package com;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /**
     * A random int from 0 up to, not including, bound.
     */
    public static int nextInt(int bound) {
        // A bound of zero or below makes Random throw IllegalArgumentException.
        return random.nextInt(bound);
    }
}
