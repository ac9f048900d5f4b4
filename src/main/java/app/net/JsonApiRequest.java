/*
 * Volley request that sends the given form parameters and turns the response body into a
 * JSONObject, handing it to the success listener or a ParseError to the error listener.
 */
package app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    @Override
    public void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    public JsonApiRequest(int method, String url, Map<String, String> params,
                          Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener)     {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }

    /**
     * A null map means the request carries no form body.
     */
    @Override
    public Map<String, String> getParams()     {
        return params;
    }

    /**
     * Runs on a Volley worker thread: decodes the body with the charset named in the response
     * headers and keeps the cache headers; a body that is not a single JSON object becomes a
     * ParseError.
     */
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response)   {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e)    {
            return Response.error(new ParseError(e));
        } catch (JSONException e)   {
            return Response.error(new ParseError(e));
        }
    }
}
