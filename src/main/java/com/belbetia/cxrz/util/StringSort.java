package com.belbetia.cxrz.util;

import java.util.Arrays;

/**
 * Puts the letters of an answer in order, e.g. "CAB" becomes "ABC", so two answers with the same
 * options compare equal.
 */
public class StringSort {

    public static String sort(String answer) {
        char[] chars = answer.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }
}
