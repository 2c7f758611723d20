// Stand-in for the Facebook SDK 3.x (com.facebook.widget.ImageRequest); the real Graph service can't be had here.
// The profile pictures come from the address in the test account's file (its "graph_url"), the local backend replacement.
package com.facebook.widget;

import java.net.URI;
import java.net.URISyntaxException;

/** Addresses of Graph profile pictures. */
public class ImageRequest {

    public static URI getProfilePictureUrl(String userId, int width, int height) throws URISyntaxException {
        String graphUrl;
        try {
            // The SDK uses a fixed Graph host; here a missing account file gives
            // URISyntaxException.
            graphUrl = com.facebook.Session.account().getString("graph_url");
        } catch (Exception e) {
            throw new URISyntaxException(userId, "no graph_url in the test account: " + e);
        }
        return new URI(graphUrl + userId + "/picture?width=" + width + "&height=" + height);
    }
}
