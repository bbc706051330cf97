package com.caltalor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the ad providers. Its nested types are public static, so that AdProviderFactory can
 * build a provider's nested loaders through their (Context) constructor.
 */
public abstract class AdBase {

    /**
     * Loader of one ad slot.
     */
    public static abstract class PromoBase {
        protected Context context;
        protected ListenerBase listener;
        protected int slot;

        public PromoBase(Context context) {
            this.context = context;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }

        public void setListener(ListenerBase listener) {
            this.listener = listener;
        }

        public abstract PromoCore createPromo();

        protected abstract String getTitle();

        /**
         * The loaded config's string for key; the string resource when no config has arrived or
         * it lacks the key.
         */
        protected String readString(String key, int resId) {
            PrefsMap store = AdManager.getInstance(context).getStore();
            String def = context.getString(resId);
            if (store == null) return def;
            return store.getString(key, def);
        }
    }

    public static abstract class PromoWithAction extends PromoBase {

        public PromoWithAction(Context context) {
            super(context);
        }

        public abstract PromoView createAction();
    }

    public static abstract class PromoWithHolder extends PromoBase {

        public PromoWithHolder(Context context) {
            super(context);
        }

        public abstract PromoFull createHolder();
    }

    public static abstract class PromoWithSecondary extends PromoWithHolder {

        public PromoWithSecondary(Context context) {
            super(context);
        }

        public abstract PromoSecondary createSecondary();
    }

    /**
     * One ad; it reports to its listener, and its title holds the unit id or app key.
     */
    public static abstract class PromoCore {
        protected Context context;
        protected ListenerBase listener;
        protected String title;

        public PromoCore(Context context) {
            this.context = context;
        }

        public void setListener(ListenerBase listener) {
            this.listener = listener;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public abstract void show(Activity activity);

        public void cleanup() {
        }

        /**
         * Shows the ad in the given activity.
         */
        public void setHost(Activity host) {
            show(host);
        }
    }

    /**
     * An ad that is a view in the layout.
     */
    public static abstract class PromoView extends PromoCore {

        public PromoView(Context context) {
            super(context);
        }

        public abstract View createView();

        public ViewGroup.LayoutParams createLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * A view already on screen needs nothing more.
         */
        @Override
        public void show(Activity activity) {
        }
    }

    /**
     * A full-screen ad: loaded first, shown once ready.
     */
    public static abstract class PromoFull extends PromoCore {
        protected boolean enabled;

        public PromoFull(Context context) {
            super(context);
        }

        public abstract boolean isReady();

        public abstract void load();

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static abstract class PromoSecondary extends PromoFull {

        public PromoSecondary(Context context) {
            super(context);
        }
    }

    /**
     * Loader of the rewarded ad; no provider serves it.
     */
    public static abstract class PromoTargeted extends PromoWithHolder {

        public PromoTargeted(Context context) {
            super(context);
        }

        public abstract void setTarget(EventDispatcher dispatcher);

        public abstract PromoRewarded build();
    }

    public static abstract class PromoRewarded extends PromoFull {

        public PromoRewarded(Context context) {
            super(context);
        }

        public abstract void onShown();
    }
}
