/*
 * Stand-in for the UC Union ads SDK (com.ucweb.union.ads): why an ad did not load.
 */
package com.ucweb.union.ads;

public class AdError {

    /** The network had no ad to give. */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
