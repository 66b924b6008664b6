/*
 * Static factory methods that each return a new builder for an Android platform request or
 * configuration type: ad services custom audiences, measurement registration and deletion, topics,
 * and WebView tracing. Each method forwards its arguments unchanged to the builder's constructor,
 * and the class holds no state, so calls can come in any order.
 */
package androidx.webkit.internal;

import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.net.Uri;
import android.webkit.TracingConfig;

import java.util.List;

public final class ApiHelperForN$$ExternalSyntheticApiModelOutline0 {
    public static CustomAudience.Builder m() {
        return new CustomAudience.Builder();
    }

    public static LeaveCustomAudienceRequest.Builder m_2() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static DeletionRequest.Builder m_3() {
        return new DeletionRequest.Builder();
    }

    public static void m_8() {
    }

    public static void m$1() {
    }

    /**
     * The overloads of m are told apart only by their parameters: m() builds a custom audience,
     * m(Uri) source params, and m(List, Uri) a source registration request.
     */
    public static WebSourceParams.Builder m(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    public static void m$2() {
    }

    /**
     * The raw List is passed through unchecked, so its element type is enforced only by the
     * builder's constructor.
     */
    public static WebSourceRegistrationRequest.Builder m(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    public static WebTriggerParams.Builder m_4(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    public static void m$3() {
    }

    /**
     * Same argument order as m(List, Uri), but it builds a trigger registration request.
     */
    public static WebTriggerRegistrationRequest.Builder m_5(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static GetTopicsRequest.Builder m_6() {
        return new GetTopicsRequest.Builder();
    }

    public static TracingConfig.Builder m_7() {
        return new TracingConfig.Builder();
    }
}
