/*
 * Checks under Robolectric that each static call on the helper returns a non-null object, and that
 * the source and trigger registration requests built through it give back the parameter list and
 * URI they were given.
 */
package com.pelrelio.usdphp;

import static org.junit.Assert.*;

import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import androidx.webkit.internal.ApiHelperForN$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Robolectric supplies Android classes such as Uri, so the test runs on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class WebkitHelperTest {

    @Test
    public void eachMethodReturnsItsPlatformBuilder() {
        // One URI serves as registration URI, top origin and destination, so every equality check
        // below compares against this single value.
        Uri uri = Uri.parse("https://example.com/");
        assertNotNull(ApiHelperForN$$ExternalSyntheticApiModelOutline0.m());
        assertNotNull(ApiHelperForN$$ExternalSyntheticApiModelOutline0.m_2());
        assertNotNull(ApiHelperForN$$ExternalSyntheticApiModelOutline0.m_3());
        assertNotNull(ApiHelperForN$$ExternalSyntheticApiModelOutline0.m_6());
        // Only this result is built before the null check; the four above are checked as returned.
        assertNotNull(ApiHelperForN$$ExternalSyntheticApiModelOutline0.m_7().build());

        // A one-element list suffices, since the equality check below compares list contents in
        // order.
        List<WebSourceParams> sources = Collections.singletonList(
                ApiHelperForN$$ExternalSyntheticApiModelOutline0.m(uri).build());
        WebSourceRegistrationRequest source =
                ApiHelperForN$$ExternalSyntheticApiModelOutline0.m(sources, uri).build();
        assertEquals(sources, source.getSourceParams());
        assertEquals(uri, source.getTopOriginUri());

        List<WebTriggerParams> triggers = Collections.singletonList(
                ApiHelperForN$$ExternalSyntheticApiModelOutline0.m_4(uri).build());
        WebTriggerRegistrationRequest trigger =
                ApiHelperForN$$ExternalSyntheticApiModelOutline0.m_5(triggers, uri).build();
        // The trigger request keeps the URI as its destination, where the source request kept it
        // as the top origin.
        assertEquals(triggers, trigger.getTriggerParams());
        assertEquals(uri, trigger.getDestination());
    }
}
