/*
 * Stand-in for the UC Union ads SDK (com.ucweb.union.ads): any ad, as its listener sees it.
 */
package com.ucweb.union.ads;

public interface UnionAd {
}
