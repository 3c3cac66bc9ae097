/*
 * Stateless singleton that checks whole strings against fixed patterns; a partial match is
 * rejected.
 */
package cn.brivenix.utils;

import java.util.regex.Pattern;

/**
 * Format rules for the sign-in and sign-up fields.
 */
public class PatternMatch {
    private static final PatternMatch instance = new PatternMatch();
    /**
     * Eleven digits starting with 1 and a second digit 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Six to sixteen letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static PatternMatch getInstance() {
        return instance;
    }

    public boolean isMobile(String phoneNo) {
        // A null phoneNo throws NullPointerException from Pattern.matcher.
        return MOBILE.matcher(phoneNo).matches();
    }

    public boolean isPassword(String password) {
        // "abc12" fails at five characters, and "abc_123" fails on the underscore.
        return PASSWORD.matcher(password).matches();
    }
}
