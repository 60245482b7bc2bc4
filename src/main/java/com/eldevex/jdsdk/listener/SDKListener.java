package com.eldevex.jdsdk.listener;

import org.json.JSONObject;

/**
 * The game's listener: each job hands its answer here.
 */
public interface SDKListener {
    void onComplete(JSONObject result);
}
