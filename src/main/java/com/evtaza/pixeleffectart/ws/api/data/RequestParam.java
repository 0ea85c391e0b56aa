/*
 * Defines shared string constants naming request parameter keys, so every caller spells them
 * alike.
 */
package com.evtaza.pixeleffectart.ws.api.data;

public class RequestParam {

    public static final String APP_ID = "app_id";
    public static final String DEVICE_TOKEN = "token";
    public static final String VERSION = "version";
    public static final String SCREEN_ID = "screen_id";
}
