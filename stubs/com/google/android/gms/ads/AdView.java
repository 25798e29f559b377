// Stand-in for the Google Mobile Ads SDK's banner view, which is not served here. It shows nothing.
package com.google.android.gms.ads;

public class AdView {
}
