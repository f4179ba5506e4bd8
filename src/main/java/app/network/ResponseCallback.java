package app.network;

/**
 * Answer of ApiConfig.sendRequest, delivered on the main thread.
 */
public interface ResponseCallback {
    void onResponse(String response);

    void onFailure(int code, String msg);
}
