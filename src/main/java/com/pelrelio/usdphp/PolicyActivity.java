package com.pelrelio.usdphp;

/** The "Privacy Policy" screen: what the app keeps on the device, and the ads' consent. */
public class PolicyActivity extends InfoActivity {

    @Override
    protected int text() {
        return R.string.policy_text;
    }
}
