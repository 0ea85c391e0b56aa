/*
 * Gson maps the keys status, ads, banner_ad and interstitial_ad onto these fields by name; a
 * missing key leaves its field null, so getAds can return null.
 */
package com.evtaza.pixeleffectart.model;

/**
 * Answer of service1/version: status "true" when the app is current, with its ad unit ids.
 */
public class VersionResponse {
    private String status;
    private AdsBean ads;

    public String getStatus() {
        return status;
    }

    public AdsBean getAds() {
        return ads;
    }

    public static class AdsBean {
        private String banner_ad;
        private String interstitial_ad;

        public String getBanner_ad() {
            return banner_ad;
        }

        public String getInterstitial_ad() {
            return interstitial_ad;
        }
    }
}
