// Stand-in for the ads SDK (see MobileAds): a request and the extras it carries.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private final Bundle m_extras;

    private AdRequest(Bundle extras) {
        m_extras = extras;
    }

    public static class Builder {
        private final Bundle m_extras = new Bundle();

        /**
         * The adapter class is ignored, so extras for all adapters merge into one bundle.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            m_extras.putAll(extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(m_extras);
        }
    }
}
