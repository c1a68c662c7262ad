// Stand-in for Appnext's ad error callback (not served here; the ad service is not rebuilt).
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
