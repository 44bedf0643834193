package org.welrivel.amafinder2chance;

import android.os.AsyncTask;
import android.util.Log;

import org.welrivel.ads.Logger;
import org.welrivel.amafinder2chance.amazon.AmazonUtils;
import org.welrivel.amafinder2chance.amazon.Marketplace;

/**
 * Looks up one marketplace in the background and reports the "in" domain code together with the
 * query when an offer is at or below the maximum, and "NO DISPONIBLE" with the query otherwise.
 */
class IndiaPriceTask extends AsyncTask {
    String query = "";
    private Marketplace store;
    private String maxPrice = "0";
    private String price = "NO DISPONIBLE";
    final ServicioFavoritos favorites;

    IndiaPriceTask(ServicioFavoritos favorites) {
        this.favorites = favorites;
    }

    protected void onCancelled() {
    }

    /**
     * Expects the Marketplace, the query and the maximum price in whole units, in that order.
     */
    protected String fetchPrice(Object... params) {
        this.store = (Marketplace) params[0];
        this.query = (String) params[1];
        this.maxPrice = (String) params[2];
        // Appends two zeros, turning whole units into cents: "3" becomes "300".
        this.maxPrice += "00";

        // A failed lookup is only logged and leaves the price "NO DISPONIBLE".
        try {
            this.price = AmazonUtils.queryPriceOrCompare(this.store, this.query, this.maxPrice);
            Log.w("AComparePrices.aynctask.pais:" + this.store + ".precio: ", this.price);
        } catch (Exception e) {
            Logger.getInstance().log("AComparePrices.aynctask.pais:" + this.store + ".url: .error: " + e.getMessage());
        }

        // Joins the domain code, or "NO DISPONIBLE" when no offer qualified, and the query with
        // "//". For the query "abc" this gives "in//abc" or "NO DISPONIBLE//abc".
        String result = ("NO DISPONIBLE".equals(this.price) ? this.price : "in") + "//" + this.query;
        return result;
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Object... values) {
        this.reportProgress((Integer[]) values);
    }

    protected void reportProgress(Integer... progress) {
    }

    protected void onPostExecute(Object result) {
        this.showResult((String) result);
    }

    protected void showResult(String result) {
        Log.w("onPostExecute", result);
        if (!result.contains("NO DISPONIBLE")) {
            try {
                ServicioFavoritos.applyResult(this.favorites, result);
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }

    }

    protected Object doInBackground(Object... params) {
        return this.fetchPrice(params);
    }
}
