/* Stand-in for the User Messaging Platform SDK, which no registry here serves: only what the app calls. */
package com.google.android.ump;

/** Why a consent step failed. */
public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
