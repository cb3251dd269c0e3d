// Compile-only shell (pending/): replaced when its issue writes the class.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public static class Builder {
        public Builder() {
            throw new UnsupportedOperationException();
        }

        public Builder setContentTitle(String contentTitle) {
            throw new UnsupportedOperationException();
        }

        public Builder setContentDescription(String contentDescription) {
            throw new UnsupportedOperationException();
        }

        public Builder setContentUrl(Uri contentUrl) {
            throw new UnsupportedOperationException();
        }

        public ShareLinkContent build() {
            throw new UnsupportedOperationException();
        }
    }
}
