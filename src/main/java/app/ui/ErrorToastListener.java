/*
 * Volley error listener that shows the failed request's error as a short toast.
 */
package app.ui;

import android.widget.Toast;

import com.veltaza.allvideodownloader.MyApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorToastListener implements Response.ErrorListener {
    public final MyApplication application;

    public ErrorToastListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        // Concatenating with an empty string gives the error's toString, and it also turns a null
        // error into the text "null".
        Toast.makeText(this.application.getApplicationContext(), "" + requestError, Toast.LENGTH_SHORT).show();
    }
}
