/*
 * Fetches a URL with HttpURLConnection's default GET and parses the whole reply as one JSON
 * object; read is also used by JSONParser once its POST body is written.
 */
package adapter;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NewJSONParser {

    // GETs the url; the parsed reply, or null when the server can't be read
    public JSONObject getJSONFromUrl(String url) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (IOException | JSONException e) {
            Log.e("NewJSONParser", url + ": " + e);
            return null;
        }
    }

    static JSONObject read(HttpURLConnection connection) throws IOException, JSONException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole body is read, so a UTF-8 character split
            // across two 4096-byte chunks still decodes; a reply that is not a JSON object throws
            // JSONException.
            return new JSONObject(text.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
