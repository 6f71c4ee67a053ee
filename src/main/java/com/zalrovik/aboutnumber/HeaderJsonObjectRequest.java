/*
 * A Volley JSON request that hands its listener both the response headers and the body, wrapped as
 * {"HeaderObject": headers, "DataObject": body}. It also stores the X-EMAIL-THREAD-ID header in
 * threadId. If that header is empty, the listener receives a success with a null result. A missing
 * header or a body that is not JSON becomes a ParseError.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class HeaderJsonObjectRequest extends JsonObjectRequest {

    /**
     * Written during parsing, after the response arrives; it is unset until then.
     */
    public String threadId;

    public HeaderJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest,
                listener, errorListener);
    }

    /**
     * Picks the method from the body: a null body sends GET, and any body sends POST.
     */
    public HeaderJsonObjectRequest(String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // 0 = GET, 1 = POST
        this(jsonRequest == null ? 0 : 1, url, jsonRequest,
                listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            Map<String, String> headers = response.headers;
            JSONObject HeaderObject = new JSONObject(headers);
            // If the header is absent, get returns null and toString throws. The catch below turns
            // that into a ParseError.
            threadId = headers.get("X-EMAIL-THREAD-ID").toString();
            String jsonString = new String(response.data);
            JSONObject DataObject = new JSONObject(jsonString);
            JSONObject AggregateObject = new JSONObject();
            AggregateObject.put("HeaderObject", HeaderObject);
            AggregateObject.put("DataObject", DataObject);
            // An empty thread id yields success with a null result instead of the aggregate
            // object.
            if(threadId.isEmpty()) {
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.success(AggregateObject, HttpHeaderParser.parseCacheHeaders(response));
            }

        } catch (Exception je) {
            Log.i("StrikeFound Header", "null");
            je.printStackTrace();
            return Response.error(new com.android.volley.ParseError(je));
        }
    }

}
