// Stand-in for Google Play Billing (com.android.billingclient), which is not served: zzbt is one of
// the library's internal classes; the app only holds an instance of it under a kind number and
// calls nothing on it.
package com.google.android.gms.internal.play_billing;

public final class zzbt {
}
