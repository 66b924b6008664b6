/* Stand-in for the User Messaging Platform SDK, which no registry here serves: only what the app calls. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A consent update succeeds on the main thread with no form required, after which ads may be
 * requested. No privacy options form is available: showPrivacyOptionsForm answers with a
 * FormError that says so.
 */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    private static void onMain(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // Each call gives a new object, false in canRequestAds until updated; the real SDK keeps
        // one shared consent state.
        return new ConsentInformation() {
            private boolean updated;

            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                onMain(() -> {
                    updated = true;
                    onSuccess.onConsentInfoUpdateSuccess();
                });
            }

            @Override
            public boolean canRequestAds() {
                return updated;
            }

            @Override
            public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return updated ? PrivacyOptionsRequirementStatus.NOT_REQUIRED
                        : PrivacyOptionsRequirementStatus.UNKNOWN;
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        onMain(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        onMain(() -> listener.onConsentFormDismissed(
                new FormError("No privacy options form is available.")));
    }
}
