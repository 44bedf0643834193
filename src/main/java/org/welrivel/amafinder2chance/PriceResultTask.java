package org.welrivel.amafinder2chance;

import android.os.AsyncTask;
import android.view.View;

import org.welrivel.logging.Logger;
import org.welrivel.amafinder2chance.amazon.AmazonUtils;
import org.welrivel.amafinder2chance.amazon.Marketplace;

/**
 * Fetches comparison prices for one domain in the background and writes up to three values into
 * the activity's views.
 */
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

    /**
     * Runs on the UI thread through onPostExecute.
     */
    private void showPrices(String result) {
        String pA = "NO DISPONIBLE";
        String pB = "NO DISPONIBLE";
        String pC = "NO DISPONIBLE";
        // the result holds three values separated by "//"
        if (result.indexOf("//") > -1) {
            pA = result.substring(0, result.indexOf("//"));
            result = result.substring(result.indexOf("//") + 2);
            pB = result.substring(0, result.indexOf("//"));
            pC = result.substring(result.indexOf("//") + 2);
        }

        // Appends to the current label text, so a second run adds another suffix unless the label
        // is reset first.
        this.activity.firstPriceText.setText(this.activity.firstPriceText.getText() + ": " + pA);
        if (!pA.equalsIgnoreCase("NO DISPONIBLE")) {
            // The exact "in" check comes before the substring checks. After it, any domain
            // containing "jp" gets YEN, then any domain containing "com" gets USD, and every other
            // domain gets EUR.
            if (this.country.equalsIgnoreCase("in")) {
                this.activity.firstPriceText.setText(this.activity.firstPriceText.getText() + " INR");
            } else if (this.country.contains("jp")) {
                this.activity.firstPriceText.setText(this.activity.firstPriceText.getText() + " YEN");
            } else if (this.country.contains("com")) {
                this.activity.firstPriceText.setText(this.activity.firstPriceText.getText() + " USD");
            } else {
                this.activity.firstPriceText.setText(this.activity.firstPriceText.getText() + " EUR");
            }
        }

        this.activity.firstPriceText.invalidate();
        this.activity.firstPriceProgress.setVisibility(View.GONE);
        this.activity.firstPriceButton.setVisibility(View.VISIBLE);
        this.activity.firstPriceButton.setEnabled(true);
        this.activity.secondPriceText.setText(this.activity.secondPriceText.getText() + ": " + pB);
        if (!pB.equalsIgnoreCase("NO DISPONIBLE")) {
            if (this.country.equalsIgnoreCase("in")) {
                this.activity.secondPriceText.setText(this.activity.secondPriceText.getText() + " INR");
            } else if (this.country.contains("jp")) {
                this.activity.secondPriceText.setText(this.activity.secondPriceText.getText() + " YEN");
            } else if (this.country.contains("com")) {
                this.activity.secondPriceText.setText(this.activity.secondPriceText.getText() + " USD");
            } else {
                this.activity.secondPriceText.setText(this.activity.secondPriceText.getText() + " EUR");
            }
        }

        this.activity.secondPriceText.invalidate();
        this.activity.secondPriceProgress.setVisibility(View.GONE);
        this.activity.secondPriceButton.setVisibility(View.VISIBLE);
        this.activity.secondPriceButton.setEnabled(true);
        // Shown only when a third value exists and compareCount is below 10. Otherwise the
        // third-result views keep their previous state.
        if (!"NO DISPONIBLE".equalsIgnoreCase(pC) && this.activity.compareCount < 10) {
            this.activity.thirdResult = pC;
            this.activity.thirdResultText.setText(pC);
            this.activity.thirdResultText.setVisibility(View.VISIBLE);
            this.activity.thirdResultLabel.setVisibility(View.VISIBLE);
            this.activity.thirdResultButton.setEnabled(true);
            this.activity.thirdResultButton.setVisibility(View.VISIBLE);
        }

    }

    protected Object doInBackground(Object... params) {
        return this.fetchPrices(params);
    }

    /**
     * Expects the domain code and then the query.
     */
    protected String fetchPrices(Object... params) {
        this.country = (String) params[0];
        this.query = (String) params[1];
        // The default already holds three parts separated by "//", so a failed lookup still splits
        // into three values in showPrices.
        String result = "NO DISPONIBLE//NO DISPONIBLE//NO DISPONIBLE";

        try {
            // Passes "comparar" where the other tasks pass a quantity.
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
