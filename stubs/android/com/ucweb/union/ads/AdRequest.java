/*
 * Stand-in for the UC Union ads SDK (com.ucweb.union.ads), which no registry serves. There are no
 * ads to serve here: every load reports "no fill". Only the members the app calls exist.
 */
package com.ucweb.union.ads;

public class AdRequest {

    private final String pub;

    private AdRequest(String pub) {
        this.pub = pub;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String pub;

        public Builder pub(String pub) {
            this.pub = pub;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(pub);
        }
    }
}
