package com.dorbeRix.free.adv;

/**
 * Which ad networks the app uses, in order of preference, and what kind of build this is.
 */
public class AdConfig {

    /** MainActivity waits for the ads to load, or fail, when the first one is "admob". */
    public static String[] adProviders = {"admob"};

    /** "" stands for no banner. */
    public static String[] bannerProviders = {"union"};

    /** Store builds ask once, on a Play Store install, to rate the app. */
    public static boolean playStoreBuild = true;
}
