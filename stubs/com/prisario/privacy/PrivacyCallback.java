// Small replacement for the privacy library com.prisario.privacy (consent + policy screen; not served by any registry).
package com.prisario.privacy;

public interface PrivacyCallback {
    PrivacyInfo getPrivacyInfo();

    void onPrivacyConfirmed();
}
