/*
 * Fetches prices for one query in one marketplace in the background and fills the price and title
 * views of AComparePrices. fetchPrices calls queryPriceOrCompare with the marker "comparar" and
 * returns a "//"-separated string. showPrices splits that string into a first price for
 * precioNuevo, a second for precioUsado and a title. The domain code that fetchPrices saves on the
 * worker thread later picks the currency suffix on the UI thread; AsyncTask runs onPostExecute
 * only after doInBackground returns.
 */
package org.welrivel.amafinder2chance;

import android.os.AsyncTask;
import android.view.View;

import org.welrivel.ads.Logger;
import org.welrivel.amafinder2chance.amazon.AmazonUtils;
import org.welrivel.amafinder2chance.amazon.Marketplace;

class PriceResultTask extends AsyncTask {

    final AComparePrices activity;
    private String country;
    private String query;
    private String priceA = "NO DISPONIBLE";
    private String priceB = "NO DISPONIBLE";

    PriceResultTask(AComparePrices activity) {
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

    private void showPrices(String result) {
        String newPrice = "NO DISPONIBLE";
        String usedPrice = "NO DISPONIBLE";
        String title = "NO DISPONIBLE";
        // the result holds three values separated by "//"
        if (result.indexOf("//") > -1) {
            // Splits at the first two separators: "12.50//9.99//Book" gives "12.50", "9.99" and
            // "Book", and text after a third separator stays in the title. Once a first separator
            // is present a second is required, since indexOf would return -1 and substring would
            // throw.
            newPrice = result.substring(0, result.indexOf("//"));
            result = result.substring(result.indexOf("//") + 2);
            usedPrice = result.substring(0, result.indexOf("//"));
            title = result.substring(result.indexOf("//") + 2);
        }

        // Appends ": " and the first value to the label's current text; a currency suffix follows
        // only for an available price.
        this.activity.precioNuevo.setText(this.activity.precioNuevo.getText() + ": " + newPrice);
        if (!newPrice.equalsIgnoreCase("NO DISPONIBLE")) {
            // Suffix from the saved code: "in" in any case gives INR, a code containing "jp" such
            // as "co.jp" gives YEN, one containing "com" gives USD, and any other, such as "de",
            // gives EUR.
            if (this.country.equalsIgnoreCase("in")) {
                this.activity.precioNuevo.setText(this.activity.precioNuevo.getText() + " INR");
            } else if (this.country.contains("jp")) {
                this.activity.precioNuevo.setText(this.activity.precioNuevo.getText() + " YEN");
            } else if (this.country.contains("com")) {
                this.activity.precioNuevo.setText(this.activity.precioNuevo.getText() + " USD");
            } else {
                this.activity.precioNuevo.setText(this.activity.precioNuevo.getText() + " EUR");
            }
        }

        // The progress view is hidden and the button enabled even when the price is unavailable.
        this.activity.precioNuevo.invalidate();
        this.activity.progressNuevo.setVisibility(View.GONE);
        this.activity.btnNuevo.setVisibility(View.VISIBLE);
        this.activity.btnNuevo.setEnabled(true);
        // The second value gets the same label, suffix and view steps as the first.
        this.activity.precioUsado.setText(this.activity.precioUsado.getText() + ": " + usedPrice);
        if (!usedPrice.equalsIgnoreCase("NO DISPONIBLE")) {
            if (this.country.equalsIgnoreCase("in")) {
                this.activity.precioUsado.setText(this.activity.precioUsado.getText() + " INR");
            } else if (this.country.contains("jp")) {
                this.activity.precioUsado.setText(this.activity.precioUsado.getText() + " YEN");
            } else if (this.country.contains("com")) {
                this.activity.precioUsado.setText(this.activity.precioUsado.getText() + " USD");
            } else {
                this.activity.precioUsado.setText(this.activity.precioUsado.getText() + " EUR");
            }
        }

        this.activity.precioUsado.invalidate();
        this.activity.progressUsado.setVisibility(View.GONE);
        this.activity.btnUsado.setVisibility(View.VISIBLE);
        this.activity.btnUsado.setEnabled(true);
        // Shown only when a third value exists and preferenceCount is below 10. Otherwise the
        // third-result views keep their previous state.
        if (!"NO DISPONIBLE".equalsIgnoreCase(title) && this.activity.preferenceCount < 10) {
            this.activity.titulo = title;
            this.activity.tituloArticulo.setText(title);
            this.activity.tituloArticulo.setVisibility(View.VISIBLE);
            this.activity.precioMaxText.setVisibility(View.VISIBLE);
            this.activity.btnSeguir.setEnabled(true);
            this.activity.btnSeguir.setVisibility(View.VISIBLE);
        }

    }

    protected Object doInBackground(Object... params) {
        return this.fetchPrices(params);
    }

    protected String fetchPrices(Object... params) {
        this.country = (String) params[0];
        this.query = (String) params[1];
        // A three-part default, so a failed lookup still parses into three "NO DISPONIBLE" values.
        String result = "NO DISPONIBLE//NO DISPONIBLE//NO DISPONIBLE";

        try {
            // Passes "comparar" where the other tasks pass a maximum price.
            result = AmazonUtils.queryPriceOrCompare(Marketplace.fromDomain(this.country), this.query, "comparar");
            Logger.getInstance().log("AComparePrices.aynctask.pais:" + this.country + ".precio:" + result);
        } catch (Exception e) {
            Logger.getInstance().log("AComparePrices.aynctask.pais:" + this.country + ".url: .error: " + e.getMessage());
        }

        return result;
    }

    protected void applyResult(String result) {
        this.showPrices(result);
    }
}
