/*
 * Checks one query against five marketplaces in the background, all with the same maximum price,
 * and passes the five prices to the ServicioFavoritos given at construction so it can choose a
 * country. doInBackground hands the execute arguments to computePrices, which stores them in
 * fields and queries the stores one after another on the worker thread. Its result, with "//" and
 * the query appended, reaches showResult on the UI thread, which forwards it to
 * ServicioFavoritos.applyResult unless it contains "NO DISPONIBLE".
 */
package org.welrivel.amafinder2chance;

import android.os.AsyncTask;
import android.util.Log;

import org.welrivel.ads.Logger;
import org.welrivel.amafinder2chance.amazon.AmazonUtils;
import org.welrivel.amafinder2chance.amazon.Marketplace;

class ComparePricesTask extends AsyncTask {
    private String query = "";
    private Marketplace firstStore;
    private Marketplace secondStore;
    private Marketplace thirdStore;
    private Marketplace fourthStore;
    private Marketplace fifthStore;
    private String maxPrice = "0";
    private String firstPrice = "NO DISPONIBLE";
    private String secondPrice = "NO DISPONIBLE";
    private String thirdPrice = "NO DISPONIBLE";
    private String fourthPrice = "NO DISPONIBLE";
    private String fifthPrice = "NO DISPONIBLE";
    /**
     * Receives the chooseCountry call and, through the static applyResult, the final result.
     */
    final ServicioFavoritos favorites;

    ComparePricesTask(ServicioFavoritos favorites) {
        this.favorites = favorites;
    }

    protected void onCancelled() {
    }

    /**
     * Expects params as five Marketplace values, then the query, then the maximum price in whole
     * units. Fewer or mistyped entries throw here, before the try block.
     */
    protected String computePrices(Object... params) {
        this.firstStore = (Marketplace) params[0];
        this.secondStore = (Marketplace) params[1];
        this.thirdStore = (Marketplace) params[2];
        this.fourthStore = (Marketplace) params[3];
        this.fifthStore = (Marketplace) params[4];
        this.query = (String) params[5];
        this.maxPrice = (String) params[6];
        // Appends two zeros, turning whole units into cents: "3" becomes "300". A null price becomes
        // "null00".
        this.maxPrice += "00";
        String result;

        // Any exception from a lookup or from chooseCountry skips the remaining steps and sets the
        // result to "NO DISPONIBLE". Prices already fetched stay in their fields, and the error
        // log names the first store whichever store failed.
        try {
            this.firstPrice = AmazonUtils.queryPriceOrCompare(this.firstStore, this.query, this.maxPrice);
            Log.w("AComparePrices.aynctask.pais:" + this.firstStore + ".precio: ", this.firstPrice);
            this.secondPrice = AmazonUtils.queryPriceOrCompare(this.secondStore, this.query, this.maxPrice);
            Log.w("AComparePrices.aynctask.pais:" + this.secondStore + ".precio: ", this.secondPrice);
            this.thirdPrice = AmazonUtils.queryPriceOrCompare(this.thirdStore, this.query, this.maxPrice);
            Log.w("AComparePrices.aynctask.pais:" + this.thirdStore + ".precio: ", this.thirdPrice);
            this.fourthPrice = AmazonUtils.queryPriceOrCompare(this.fourthStore, this.query, this.maxPrice);
            Log.w("AComparePrices.aynctask.pais:" + this.fourthStore + ".precio: ", this.fourthPrice);
            this.fifthPrice = AmazonUtils.queryPriceOrCompare(this.fifthStore, this.query, this.maxPrice);
            Log.w("AComparePrices.aynctask.pais:" + this.fifthStore + ".precio: ", this.fifthPrice);
            // Prices go to chooseCountry in store order, first to fifth, matching their order in
            // params.
            result = this.favorites.chooseCountry(this.firstPrice, this.secondPrice, this.thirdPrice, this.fourthPrice, this.fifthPrice);
        } catch (Exception e) {
            Logger.getInstance().log("AComparePrices.aynctask.pais:" + this.firstStore + ".url: .error: " + e.getMessage());
            result = "NO DISPONIBLE";
        }

        // The query is appended in every case, so a failure with the query "abc" yields "NO
        // DISPONIBLE//abc", which showResult then drops.
        result = result + "//" + this.query;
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
        // A substring test, so a result containing "NO DISPONIBLE" anywhere, including in the
        // query part, is dropped. The two reflection exceptions from applyResult are only printed.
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
        // Runs on the worker thread with the array given to execute; computePrices documents its
        // layout.
        return this.computePrices(params);
    }
}
