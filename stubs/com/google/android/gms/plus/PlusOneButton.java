// Stand-in for Google Play services' PlusOneButton: a button with the word "+1"; a click hands
// an ACTION_VIEW intent of the url to the listener, or, with none, starts it for result on its
// activity with the request code.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {
    private String url;
    private int requestCode;
    private OnPlusOneClickListener listener;

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (listener != null) {
                    listener.onPlusOneClick(intent);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /** The annotation is ignored. */
    public void setAnnotation(int annotation) {
    }

    /** The size is ignored. */
    public void setSize(int size) {
    }

    public void initialize(String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }
}
