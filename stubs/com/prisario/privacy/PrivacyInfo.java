// Small replacement for the privacy library com.prisario.privacy (consent + policy screen; not served by any registry).
package com.prisario.privacy;

public class PrivacyInfo {
    private String assetName;
    private String url;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
