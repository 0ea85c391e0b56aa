/*
 * One static RequestQueue, created on the first call with no cache and a HurlStack network, serves
 * every request. PostMethod sends params as a form body through getParams. On success the raw
 * string is parsed by Gson into responseClass and passed on with true; on any Volley error the
 * listener gets null, false and the error. Both callbacks include the url, so one listener can
 * tell several calls apart.
 */
package com.evtaza.pixeleffectart.ws;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.evtaza.pixeleffectart.ws.interfaces.VolleyResponseListener;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Posts form parameters to the backend and hands the JSON answer, parsed into the given class, to
 * the listener on the main thread.
 */
public class VolleyService {
    private static RequestQueue queue;

    public static void PostMethod(final String url, final Class<?> responseClass, final Map<String, String> params,
                                  final VolleyResponseListener listener) {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // A queue built by hand must be started before added requests are dispatched.
            queue.start();
        }
        queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(new Gson().fromJson(response, responseClass), url, true, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null, url, false, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the POST body.
                return params;
            }
        });
    }
}
