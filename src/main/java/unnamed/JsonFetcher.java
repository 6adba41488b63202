/*
 * Downloads one JSON object from a fixed address with OkHttp and returns it parsed, or null if the
 * request, the read or the parse fails.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.idik.lib.cipher.so.CipherClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFetcher {

    private static final String url = CipherClient.JSONParser_Url();

    public static JSONObject fetchJson(){

        try{
        /* Initialize a network call*/
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // execute() blocks until the response arrives, so this method has to run off the main
        // thread.
        Response response = client.newCall(request).execute();

        ResponseBody responseBody = response.body();
        byte[] body;
        // bytes() reads the whole body into memory before it is decoded.
        body = responseBody.bytes();
        String json;
        MediaType contentType = responseBody.contentType();
        // UTF-8 applies unless the Content-Type header names a charset; okhttp3's charset() gives
        // null for a name it does not support, which also leaves UTF-8.
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            if (contentType.charset() != null) {
                charset = contentType.charset();
            }
        }
        json = new String(body, charset.name());
        // Throws JSONException unless the text is a single JSON object.
        JSONObject jsonObject = new JSONObject(json);

        return jsonObject;
        }
        catch(IOException | JSONException e){
            Log.e("TAG",""+e.getLocalizedMessage());
            // Callers receive null on any network or parse failure and must check for it.
            return null;
        }
    }
}
