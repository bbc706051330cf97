/*
 * Provides local promo types that need no ad network: a blue TextView banner and two ads built on
 * AlertDialog. Its loaders build these and set their listener, and the holder and secondary
 * loaders also set their title and enable them. The factory finds these loaders by reflection, as
 * it does for any provider. Each ad reports loaded, opened, clicked and closed to the listener.
 * The dialog ads become ready three seconds after load on a background thread, while the banner
 * reports loaded as soon as its view is built.
 */
package com.caltalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

public class TestAdProvider extends AdBase {

    /**
     * Serves secondary slots; createPromo and createHolder both return a new TestPopupAd, so it
     * can stand in wherever a holder is asked for.
     */
    public static class TestPopupLoader extends PromoWithSecondary{

        public TestPopupLoader(Context context) {
            super(context);
        }

        @Override
        public PromoSecondary createSecondary() {
            TestPopupAd popupAd = new TestPopupAd(context);
            popupAd.setListener(listener);
            popupAd.setEnabled(true);
            popupAd.setTitle(getTitle());

            return popupAd;
        }

        @Override
        public PromoCore createPromo() {
            return createSecondary();
        }

        @Override
        public PromoFull createHolder() {
            return createSecondary();
        }

        @Override
        protected String getTitle() {
            // Fixed title, since these ads need no ad unit id.
            return "id";
        }
    }

    public static class TestBannerLoader extends PromoWithAction{

        public TestBannerLoader(Context context) {
            super(context);
        }

        @Override
        public PromoView createAction() {
            // No title is set on the banner, matching getTitle returning null.
            TestBannerView view = new TestBannerView(context);
            view.setListener(listener);

            return view;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        public PromoCore createPromo() {
            return createAction();
        }
    }

    /**
     * Loader for holder slots; each createPromo call builds a new enabled TestFullscreenAd titled
     * "id".
     */
    public static class TestInterstitialLoader extends PromoWithHolder{

        public TestInterstitialLoader(Context context) {
            super(context);
        }

        @Override
        public PromoFull createHolder() {
            TestFullscreenAd fullscreenAd = new TestFullscreenAd(context);
            fullscreenAd.setListener(listener);
            fullscreenAd.setEnabled(true);
            fullscreenAd.setTitle(getTitle());

            return fullscreenAd;
        }

        @Override
        protected String getTitle() {
            return "id";
        }

        @Override
        public PromoCore createPromo() {
            return createHolder();
        }
    }

    public static class TestBannerView extends PromoView {

        /**
         * Set by createView; show does nothing while it is still null.
         */
        private TextView textView;

        public TestBannerView(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            textView = new TextView(context);
            textView.setBackgroundColor(Color.BLUE);
            textView.setText(getClass().getSimpleName());
            // Starts hidden so only show makes it appear; the layout spans the parent's width.
            textView.setVisibility(View.GONE);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        listener.onAdClicked(TestBannerView.this);
                    }catch(Exception ex){}
                }
            });

            try {
                // Loaded is reported inside createView, before the caller gets the view back.
                listener.onAdLoaded(TestBannerView.this);
            }catch(Exception ex){}

            return textView;
        }

        @Override
        public void show(Activity activity) {
            if (textView != null){
                textView.setVisibility(View.VISIBLE);
                try {
                    // Opened is reported on every show call, even if the view was already visible.
                    listener.onAdOpened(TestBannerView.this);
                }catch(Exception ex){}
            }
        }

        @Override
        public void cleanup() {

        }
    }

    public static class TestPopupAd extends PromoSecondary {

        private AlertDialog dialog;

        /**
         * Written by the load thread and read by isReady; it is set once and never cleared here,
         * so isReady stays true after the first load.
         */
        private boolean ready = false;

        public TestPopupAd(Context context) {
            super(context);
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void load() {
            // The delay runs on a new thread, so onAdLoaded reaches the listener off the UI
            // thread; an interrupt prints the trace and leaves ready false.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TimeUnit.SECONDS.sleep(3);

                        ready = true;

                        listener.onAdLoaded(TestPopupAd.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        @Override
        public void show(Activity activity) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setNegativeButton("Close", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This dialog is the callback parameter, the one that was clicked, not the
                    // field.
                    if (dialog != null) dialog.dismiss();
                    try{
                        Toast.makeText(context, "Close", Toast.LENGTH_SHORT).show();
                        listener.onAdClosed(TestPopupAd.this);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Click reports only a click; a close is reported by the Close button or by
            // cancelling.
            builder.setPositiveButton("Click", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        Toast.makeText(context, "Click", Toast.LENGTH_SHORT).show();
                        listener.onAdClicked(TestPopupAd.this);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Cancelling, such as with the back button, is reported as a close, like the Close
            // button.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try{
                        Toast.makeText(context, "Destroy", Toast.LENGTH_SHORT).show();
                        listener.onAdClosed(TestPopupAd.this);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.setTitle("Test Ad");
            // The message shows whether the host activity was finishing or destroyed when show was
            // called.
            builder.setMessage("Finishing: " + activity.isFinishing() + "\nD: " + activity.isDestroyed());
            // Creation and display are posted to the activity's UI thread, so onAdOpened below can
            // fire before the dialog appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = builder.create();
                    dialog.show();
                }
            });

            try{
                listener.onAdOpened(TestPopupAd.this);
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public boolean isReady() {
            return ready;
        }
    }

    public static class TestFullscreenAd extends PromoFull{

        private boolean ready = false;

        private AlertDialog dialog;

        public TestFullscreenAd(Context context) {

            super(context);
        }

        @Override
        public void load() {
            // Same three-second delay as TestPopupAd, but any exception, including an interrupt,
            // is dropped silently and ready stays false.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TimeUnit.SECONDS.sleep(3);

                        ready = true;
                        listener.onAdLoaded(TestFullscreenAd.this);

                    } catch (Exception e) {
                    }
                }
            }).start();
        }

        @Override
        public void show( Activity activity) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setNegativeButton("Close", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) dialog.dismiss();
                    try{
                        Toast.makeText(context, "Close", Toast.LENGTH_SHORT).show();
                        listener.onAdClosed(TestFullscreenAd.this);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton("Click", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        Toast.makeText(context, "Click", Toast.LENGTH_SHORT).show();
                        listener.onAdClicked(TestFullscreenAd.this);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try{
                        Toast.makeText(context, "Destroy", Toast.LENGTH_SHORT).show();
                        listener.onAdClosed(TestFullscreenAd.this);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.setTitle("Test Ad");
            builder.setMessage("Finishing: " + activity.isFinishing() + "\nD: " + activity.isDestroyed());
            // Unlike TestPopupAd, the dialog is built and shown on the caller's thread, so show
            // must run on the UI thread.
            dialog = builder.create();
            dialog.show();

            try{
                // Opened is reported right after the dialog's show call returns.
                listener.onAdOpened(TestFullscreenAd.this);
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void cleanup() {

        }

        @Override
        public boolean isReady() {
            // True from three seconds after load onward.
            return ready;
        }
    }

}
