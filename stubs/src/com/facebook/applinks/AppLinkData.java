// Stand-in for Facebook's deferred app links (com.facebook.applinks.AppLinkData). Facebook's servers can't be reached
// here, so a fetch finds no deferred link and answers null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public final class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
