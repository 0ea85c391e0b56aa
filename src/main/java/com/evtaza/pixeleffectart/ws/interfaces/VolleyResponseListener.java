/*
 * Single callback delivering a response object, tag, loader flag and any VolleyError.
 */
package com.evtaza.pixeleffectart.ws.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {

    void onResponse(Object object, String tag, boolean isShowLoader, VolleyError volleyError);
}
