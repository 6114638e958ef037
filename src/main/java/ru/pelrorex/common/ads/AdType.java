/*
 * The only ad kind AdManager handles, chosen through BuildConfig.AD_TYPE.
 */
package ru.pelrorex.common.ads;

public enum AdType {
	MOPUB
}
