/*
 * Holds the sender identifier constant shared within this package.
 */
package com.bririria.libplus;

public final class CommonUtilities {
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
}
