/*
 * Sends form-encoded POST requests and turns the JSON reply into a JSONObject, either on the
 * calling thread or through an AsyncTask that hands the result to a Reply. The body is built here,
 * while reading and disconnecting are left to NewJSONParser.read. Both parsers therefore share one
 * reply reader and one failure rule: an I/O or parse error is logged and becomes null.
 */
package adapter;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    // POSTs the params form-encoded; the parsed reply, or null when the server can't be read
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                // Pairs are joined with '&'; a null value is sent as an empty one, so a missing
                // Intent extra becomes e.g. empid= instead of failing.
                if (body.length() > 0) body.append('&');
                String value = pair.getValue() == null ? "" : pair.getValue();
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return NewJSONParser.read(connection);
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", url + ": " + e);
            return null;
        }
    }

    /**
     * Gets null whenever the request or the parse failed, so each implementation must check for
     * it.
     */
    public interface Reply {
        void onReply(JSONObject json);
    }

    // the same POST on a background thread; the reply (or null) reaches the main thread
    public void getJSONInBackground(final String url, final List<NameValuePair> params, final Reply reply) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... args) {
                return getJSONFromUrl(url, params);
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                reply.onReply(json);
            }
        }.execute();
    }
}
