package unnamed;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one JSON object from a fixed URL.
 */
public final class JsonFetcher {

    private static final String url = CipherClient.JSONParser_Url();

    private static Response response;

    /**
     * Blocks on execute(), so it must run off the main thread. Returns null on I/O or JSON parse
     * failure.
     */
    public static JSONObject fetchJson(){

        try{
        /* Initialize a network call*/
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        response = client.newCall(request).execute();

        ResponseBody responseBody = response.body;
        byte[] body;
        body = responseBody.bytes();
        String contentType;
        MediaType contentType1 = responseBody.contentType();
        // UTF-8 applies unless the Content-Type header names a charset. An unsupported name makes
        // Charset.forName throw, which is not caught here.
        Charset charset = Util.UTF_8;
        if (contentType1 != null) {
            if (contentType1.charset != null) {
                charset = Charset.forName(contentType1.charset);
            }
        }
        contentType = new String(body, charset.name());
        JSONObject jsnobject = new JSONObject(contentType);

        return jsnobject;
        }
        catch(IOException | JSONException e){
            Log.e("TAG",""+e.getLocalizedMessage());
            return null;
        }
    }
}
