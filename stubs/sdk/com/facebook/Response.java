// Stand-in for the Facebook SDK 3.x (com.facebook.Response); the real Graph service can't be had here.
package com.facebook;

/** The response of a stand-in Graph request; it carries nothing the app reads. */
public class Response {

    Response() {
    }
}
