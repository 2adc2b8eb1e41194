package com.fenriro.sdk.effect_player;

import java.util.HashMap;

/**
 * The same events that are sent to JavaScript, can be received from the same app.
 * Events are not enough when effects are very complex in logic. For example when they
 * are handling asynchronous JSON loading
 *
 * Details about triggered events can be found in documentation inside JS scripts.
 */
public interface EffectEventListener {
    /**
     * Parameters arrive as a flat string-to-string map, so structured or numeric values come as
     * text and must be parsed.
     */
    void onEffectEvent(String event, HashMap<String, String> params);
}
