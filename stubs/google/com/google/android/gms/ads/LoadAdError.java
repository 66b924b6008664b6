/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls. */
package com.google.android.gms.ads;

/** Why a banner failed to load. */
public class LoadAdError {
}
