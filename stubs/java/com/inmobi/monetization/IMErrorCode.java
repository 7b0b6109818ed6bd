/*
 * Stand-in for InMobi's ad error codes (the ad service can't be had here).
 */
package com.inmobi.monetization;

public enum IMErrorCode {
	NO_FILL
}
