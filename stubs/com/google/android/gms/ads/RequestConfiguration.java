// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here); see README.md.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** Holds what its builder sets. */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final String MAX_AD_CONTENT_RATING_PG = "PG";
    public static final String MAX_AD_CONTENT_RATING_T = "T";
    public static final String MAX_AD_CONTENT_RATING_MA = "MA";

    /**
     * Keeps the builder itself, so setters called on that builder after build() also change this
     * configuration; the SDK's class copies the values when built.
     */
    private final Builder values;

    private RequestConfiguration(Builder values) {
        this.values = values;
    }

    public Builder toBuilder() {
        return new Builder().setTestDeviceIds(values.testDeviceIds)
                .setTagForChildDirectedTreatment(values.childDirected)
                .setTagForUnderAgeOfConsent(values.underAgeOfConsent)
                .setMaxAdContentRating(values.maxAdContentRating);
    }

    @Override
    public String toString() {
        return "childDirected=" + values.childDirected + " underAgeOfConsent=" + values.underAgeOfConsent
                + " maxAdContentRating=" + values.maxAdContentRating + " testDeviceIds=" + values.testDeviceIds;
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<String>();
        private int childDirected = -1;
        private int underAgeOfConsent = -1;
        private String maxAdContentRating = "";

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = new ArrayList<String>(testDeviceIds);
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            childDirected = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            underAgeOfConsent = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
