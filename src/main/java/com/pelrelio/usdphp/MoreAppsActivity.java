package com.pelrelio.usdphp;

/** The "More apps" screen: where the maker's other apps are found. */
public class MoreAppsActivity extends InfoActivity {

    @Override
    protected int text() {
        // Same layout as InfoActivity; only the shown text differs.
        return R.string.more_apps_text;
    }
}
