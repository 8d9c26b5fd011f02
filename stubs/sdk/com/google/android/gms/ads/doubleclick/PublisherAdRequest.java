/* Stand-in for Google Mobile Ads' doubleclick.PublisherAdRequest: the targeting of one ad request
 * (keywords, location, network extras). */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the builder's keywords, location and extras into the request. A keyword added twice stays
 * twice here, whereas the SDK holds keywords in a set and drops the duplicate.
 */
public final class PublisherAdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> keywords;
    private final Location location;
    private final AdMobExtras extras;

    private PublisherAdRequest(Builder builder) {
        keywords = new ArrayList<>(builder.keywords);
        location = builder.location;
        extras = builder.extras;
    }

    public static final class Builder {
        private final List<String> keywords = new ArrayList<>();
        private Location location;
        private AdMobExtras extras;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            this.extras = extras;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
