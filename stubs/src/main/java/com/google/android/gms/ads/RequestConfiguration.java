// Plain stand-in for the Google Mobile Ads SDK, which is not served from a public registry.
// It does no network work and shows no real ads.
package com.google.android.gms.ads;

public class RequestConfiguration {

    /** Value of a tag that was never set. */
    private static final int TAG_UNSPECIFIED = -1;

    private final String maxAdContentRating;
    private final int tagForChildDirectedTreatment;
    private final int tagForUnderAgeOfConsent;

    private RequestConfiguration(Builder builder) {
        this.maxAdContentRating = builder.maxAdContentRating;
        this.tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public int getTagForUnderAgeOfConsent() {
        return tagForUnderAgeOfConsent;
    }

    /** A builder starting from this configuration's values. */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.maxAdContentRating = maxAdContentRating;
        builder.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        builder.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        return builder;
    }

    public static class Builder {

        private String maxAdContentRating = "";
        private int tagForChildDirectedTreatment = TAG_UNSPECIFIED;
        private int tagForUnderAgeOfConsent = TAG_UNSPECIFIED;

        /**
         * Setters here keep any value; the real builder ignores unknown ratings and tags other
         * than -1, 0 and 1.
         */
        public Builder setMaxAdContentRating(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
            return this;
        }

        /** Sets the tag for child-directed treatment. */
        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        /** Sets the tag for users under the age of consent. */
        public Builder setTagForUnderAgeOfConsent(int tagForUnderAgeOfConsent) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
