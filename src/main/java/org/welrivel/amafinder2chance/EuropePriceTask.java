/*
 * Looks up the lowest price of one query in one European marketplace in the background and appends
 * it to that country's row in AComparePricesEurope. fetchPrice, on the worker thread, saves the
 * domain code and query in fields. applyResult, which runs later on the UI thread, reads the saved
 * code to pick the row. Only the codes "es", "fr", "co.uk", "it" and "de" match a row.
 */
package org.welrivel.amafinder2chance;

import android.os.AsyncTask;
import android.view.View;

import org.welrivel.ads.Logger;
import org.welrivel.amafinder2chance.amazon.AmazonUtils;
import org.welrivel.amafinder2chance.amazon.Marketplace;

class EuropePriceTask extends AsyncTask {
    final AComparePricesEurope activity;
    private String country;
    private String query;

    EuropePriceTask(AComparePricesEurope activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Object... values) {
        this.reportProgress((Integer[]) values);
    }

    protected void reportProgress(Integer... progress) {
    }

    protected void onPostExecute(Object result) {
        this.applyResult((String) result);
    }

    /**
     * Appends a space and the price to the label's current text, then hides the row's progress
     * view and shows and enables its button. A code matching none of the five branches changes no
     * view, so every progress view stays visible.
     */
    private void showPrice(String country, String price) {
        if ("es".equals(country)) {
            this.activity.esPrice.setText(this.activity.esPrice.getText() + " " + price);
            this.activity.esPrice.invalidate();
            this.activity.esProgress.setVisibility(View.GONE);
            this.activity.esButton.setVisibility(View.VISIBLE);
            this.activity.esButton.setEnabled(true);
        } else if ("fr".equals(country)) {
            this.activity.frPrice.setText(this.activity.frPrice.getText() + " " + price);
            this.activity.frPrice.invalidate();
            this.activity.frProgress.setVisibility(View.GONE);
            this.activity.frButton.setVisibility(View.VISIBLE);
            this.activity.frButton.setEnabled(true);
        } else if ("co.uk".equals(country)) {
            this.activity.ukPrice.setText(this.activity.ukPrice.getText() + " " + price);
            this.activity.ukPrice.invalidate();
            this.activity.ukProgress.setVisibility(View.GONE);
            this.activity.ukButton.setVisibility(View.VISIBLE);
            this.activity.ukButton.setEnabled(true);
        } else if ("it".equals(country)) {
            this.activity.itPrice.setText(this.activity.itPrice.getText() + " " + price);
            this.activity.itPrice.invalidate();
            this.activity.itProgress.setVisibility(View.GONE);
            this.activity.itButton.setVisibility(View.VISIBLE);
            this.activity.itButton.setEnabled(true);
        } else if ("de".equals(country)) {
            this.activity.dePrice.setText(this.activity.dePrice.getText() + " " + price);
            this.activity.dePrice.invalidate();
            this.activity.deProgress.setVisibility(View.GONE);
            this.activity.deButton.setVisibility(View.VISIBLE);
            this.activity.deButton.setEnabled(true);
        }

    }

    protected Object doInBackground(Object... params) {
        return this.fetchPrice(params);
    }

    protected String fetchPrice(Object... params) {
        this.country = (String) params[0];
        this.query = (String) params[1];
        // Kept when the lookup throws, and then shown whole in the row.
        String result = "NO DISPONIBLE//NO DISPONIBLE//NO DISPONIBLE";

        try {
            // Errors from fromDomain and from the lookup are both caught below and only logged.
            result = AmazonUtils.queryLowestPrice(Marketplace.fromDomain(this.country), this.query);
            Logger.getInstance().log("AComparePrices.aynctask.pais:" + this.country + ".precio:" + result);
        } catch (Exception e) {
            Logger.getInstance().log("AComparePrices.aynctask.pais:" + this.country + ".url: .error: " + e.getMessage());
        }

        return result;
    }

    protected void applyResult(String result) {
        // Uses the country saved by fetchPrice, not a value taken from the result string.
        this.showPrice(this.country, result);
    }
}
