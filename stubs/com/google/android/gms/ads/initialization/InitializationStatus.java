// Stand-in for Google Mobile Ads' InitializationStatus: the app only passes it on.
package com.google.android.gms.ads.initialization;

/**
 * Lacks getAdapterStatusMap, which Google Mobile Ads declares.
 */
public interface InitializationStatus {
}
