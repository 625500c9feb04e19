/*
 * Shows a native ad in a full-width dialog, using the ads manager held in the static field
 * Promo.adsManager. The constructor copies PromoActivity's manager into that field once it has
 * loaded. Both show overloads refuse to display the dialog until that shared manager is loaded.
 * onCreateView then takes the manager's next native ad and builds its view through
 * promo.getFBNativeView.
 */
package com.wrapper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdDialog extends DialogFragment {
    Promo promo = new Promo(getContext());

    /**
     * Copies the manager only when it is loaded, so an unloaded one never replaces a manager
     * already set.
     */
    public AdDialog() {
        if (PromoActivity.adsManager != null && PromoActivity.adsManager.isLoaded())
            Promo.adsManager = PromoActivity.adsManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Keeps the dialog's height wrapped to the ad while stretching its width to the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The show overloads check for a loaded ads manager; a dialog that the system restores
        // without one has nothing to show and closes.
        if (Promo.adsManager == null || !Promo.adsManager.isLoaded()) {
            dismissAllowingStateLoss();
            return null;
        }
        // Each call to nextNativeAd consumes the manager's next ad, so every dialog created can
        // show a different one.
        return promo.getFBNativeView(getContext(), Promo.adsManager.nextNativeAd(), R.layout.fb_natvead_large);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (promo != null && Promo.adsManager != null && Promo.adsManager.isLoaded())
            return super.show(transaction, tag);

        else Log.e("check", "ad not loaded");

        // A value of -2 sets a refused show apart from the commit id, 0 or above or -1, that
        // super.show returns.
        return -2;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (promo != null && Promo.adsManager != null && Promo.adsManager.isLoaded())
            super.show(manager, tag);

        else Log.e("check", "ad not loaded");

    }
}
