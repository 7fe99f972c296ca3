package app.ui;

import android.widget.Toast;

import com.veltaza.allvideodownloader.MyApplication;

import network.ApiRequest;
import network.RequestError;

public class ErrorToastListener implements ApiRequest.ErrorListener {
    public final MyApplication application;

    public ErrorToastListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void onError(RequestError requestError) {
        // Concatenating with "" shows the error's toString(), or "null" when none is passed.
        Toast.makeText(this.application.getApplicationContext(), "" + requestError, Toast.LENGTH_SHORT).show();
    }
}
