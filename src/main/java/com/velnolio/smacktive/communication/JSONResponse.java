/*
 * Contract for objects that fill themselves from a parsed JSONObject.
 */
package com.velnolio.smacktive.communication;

import org.json.JSONObject;

public interface JSONResponse {
    void parse(JSONObject data);
}
