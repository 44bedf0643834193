/*
 * Builds Amazon store URLs for one item or a discount search, pulls the ASIN back out of such
 * URLs, and reads item prices from signed Product Advertising API ItemLookup responses.
 * queryPriceOrCompare and queryLowestPrice sign a request and hand the signed URL to one of three
 * XML readers. fetchPriceAndTitle and lowestPriceBelowMax pass UK prices through convertToPounds,
 * which fetches the ECB daily rate feed. The URL builders all write the shared static url, and the
 * item builders also write the static asin. Failures are reported through sentinel strings: "NO
 * DISPONIBLE" for prices and "recargar" for an ASIN.
 */
package org.welrivel.amafinder2chance.amazon;

import android.net.Uri;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.welrivel.amafinder2chance.aws.RequestSigner;
import org.welrivel.ads.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AmazonUtils {

	/**
	 * Affiliate link parameters; buildBuyUrl, buildUsedOfferUrl and buildDpUrl overwrite its
	 * creativeASIN and tag entries on every call, so the map always reflects the last item built.
	 */
	private static Map queryParams = null; 
	private static Map associateTags = new HashMap();
	/**
	 * Discount range "N-99" placed in the pct-off search parameter; formatSearchUrl resets it to
	 * "0-99" before each search.
	 */
	private static String pctOffRange = "0-99";
	/**
	 * Percent-encoded search words for the current formatSearchUrl call, or empty when none were
	 * given.
	 */
	private static String keywords = "";

	static {
		associateTags.put(Marketplace.DE, "YOUR_ASSOCIATE_TAG_1");
		associateTags.put(Marketplace.ES, "YOUR_ASSOCIATE_TAG_2");
		associateTags.put(Marketplace.FR, "YOUR_ASSOCIATE_TAG_3");
		associateTags.put(Marketplace.IT, "YOUR_ASSOCIATE_TAG_4");
		associateTags.put(Marketplace.PO, "YOUR_ASSOCIATE_TAG_1");
		associateTags.put(Marketplace.UK, "YOUR_ASSOCIATE_TAG_5");

		// Filled once at class load with fixed values; only creativeASIN and tag change
		// afterwards.
		queryParams = new HashMap();
		queryParams.put("ie", "UTF8");
		queryParams.put("tag", "---");
		queryParams.put("camp", "3626");
		queryParams.put("creative", "24822");
		queryParams.put("linkCode", "as2");
		queryParams.put("creativeASIN", "---");
		queryParams.put("force-full-site", "1");
		queryParams.put("ref_", "aw_bottom_links");
		queryParams.put("ref-refURL", "http%3A%2F%2Fblog.example%2F");
	}

	/**
	 * Last URL built by any builder method; each call replaces it and also returns it (as a Uri or
	 * String).
	 */
	public static String url = "";
	/**
	 * ASIN of the last item passed to a builder; extractAsin and extractDpAsin use a local of the
	 * same name and leave this field untouched.
	 */
	public static String asin = "";



	/**
	 * construye la url que usaremos para obtener el pico individual del artículo
	 */
	public static Uri buildBuyUrl(final String domain, final String asin) {

		// Records the ASIN, updates the shared link parameters, then picks a mobile item page by
		// domain (matched case-insensitively). The European domains go through a redirect page
		// with the Amazon URL appended after "m=1&"; co.jp, com and in get the bare Amazon URL.
		// Only es, fr, it, de, co.uk, co.jp, com and in assign url.
		AmazonUtils.asin = asin;

		AmazonUtils.queryParams.put("creativeASIN", asin);
		AmazonUtils.queryParams.put("tag", AmazonUtils.associateTags.get(domain));

		if (domain.equalsIgnoreCase("es")) {
			url = "http://redirect.example/p/redireccionando-amazon.html?m=1&http://www.amazon." + domain
					+ "/gp/aw/d/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_6";
		}
		if (domain.equalsIgnoreCase("fr")) {
			url = "http://redirect.example/p/var-pagina-location.html?m=1&http://www.amazon." + domain
					+ "/gp/aw/d/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_7";
		}
		if (domain.equalsIgnoreCase("it")) {
			url = "http://redirect.example/p/shopping-su-amazon.html?m=1&http://www.amazon." + domain
					+ "/gp/aw/d/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_8";
		}
		if (domain.equalsIgnoreCase("de")) {
			url = "http://redirect.example/p/einkauf-bei-amazon.html?m=1&http://www.amazon." + domain
					+ "/gp/aw/d/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_9";
		}
		if (domain.equalsIgnoreCase("co.uk")) {
			url = "http://redirect.example/p/redirecting-to-amazon.html?m=1&http://www.amazon." + domain
					+ "/gp/aw/d/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_10";
		}
		if (domain.equalsIgnoreCase("co.jp")) {
			url = "http://www.amazon." + domain + "/gp/aw/d/" + asin + "/";
		}
		if (domain.equalsIgnoreCase("com")) {
			url = "http://www.amazon." + domain + "/gp/aw/d/" + asin + "/";
		}
		if (domain.equalsIgnoreCase("in")) {
			url = "http://www.amazon." + domain + "/gp/aw/d/" + asin + "/";
		}
		// Log text reuses the buildBuyUrl label even though the method name differs.
		Logger.getInstance().log("AmfQR::amazonBuyUrl(" + domain + ", " + asin + ").return " + url);
		return Uri.parse(url);
	}

	/**
	 * construye la url que usaremos para comprobar los ofertas de usados por cada
	 * tienda individualizada
	 */
	public static Uri buildUsedOfferUrl(final String domain, final String asin, final String seller) {

		// Same domain routing as buildBuyUrl, but to the used-offers listing. The seller argument
		// splits each domain in two: "amazon" (any case) selects the /gp/aw/ol/ mobile listing,
		// any other value selects /gp/offer-listing/ with a fixed per-domain m= merchant
		// parameter. A null seller throws on the first matching domain.
		AmazonUtils.asin = asin;

		AmazonUtils.queryParams.put("creativeASIN", asin);
		AmazonUtils.queryParams.put("tag", AmazonUtils.associateTags.get(domain));

		if (domain.equalsIgnoreCase("es")) {
			// The two seller tests are exact opposites, so exactly one of them assigns url inside
			// a matched domain.
			if (seller.equalsIgnoreCase("amazon")) {
				url = "http://redirect.example/p/redireccionando-amazon.html?m=1&http://www.amazon."
						+ domain + "/gp/aw/ol/" + asin + "/ref=old_tab_used?ie=UTF8&condition=used&tag=YOUR_ASSOCIATE_TAG_6";

			}
			if (!seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/redireccionando-amazon.html?m=1&http://www.amazon."
						+ domain + "/gp/offer-listing/" + asin
						+ "/?ie=UTF8&condition=used&m=A6T89FGPU3U0Q&tag=YOUR_ASSOCIATE_TAG_6";
			}
		}
		if (domain.equalsIgnoreCase("fr")) {
			if (seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/var-pagina-location.html?m=1&http://www.amazon." + domain
						+ "/gp/aw/ol/" + asin + "/ref=dp_olp_used?ie=UTF8&condition=used&tag=YOUR_ASSOCIATE_TAG_7";
			}
			if (!seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/var-pagina-location.html?m=1&http://www.amazon." + domain
						+ "/gp/offer-listing/" + asin
						+ "/ref=dp_olp_used?ie=UTF8&condition=used&m=A2CVHYRTWLQO9T&tag=YOUR_ASSOCIATE_TAG_7";
			}
		}
		if (domain.equalsIgnoreCase("it")) {
			if (seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/shopping-su-amazon.html?m=1&http://www.amazon." + domain
						+ "/gp/aw/ol/" + asin + "/ref=dp_olp_used?ie=UTF8&condition=used&tag=YOUR_ASSOCIATE_TAG_8";
			}
			if (!seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/shopping-su-amazon.html?m=1&http://www.amazon." + domain
						+ "/gp/offer-listing/" + asin
						+ "/ref=dp_olp_used?ie=UTF8&condition=used&m=A1HO9729ND375Y&tag=YOUR_ASSOCIATE_TAG_8";
			}
		}
		if (domain.equalsIgnoreCase("de")) {
			if (seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/einkauf-bei-amazon.html?m=1&http://www.amazon." + domain
						+ "/gp/aw/ol/" + asin + "/ref=dp_olp_used?ie=UTF8&condition=used&tag=YOUR_ASSOCIATE_TAG_9";
			}
			if (!seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/einkauf-bei-amazon.html?m=1&http://www.amazon." + domain
						+ "/gp/offer-listing/" + asin
						+ "/ref=dp_olp_used?ie=UTF8&condition=used&m=A8KICS1PHF7ZO&tag=YOUR_ASSOCIATE_TAG_9";
			}
		}
		if (domain.equalsIgnoreCase("co.uk")) {
			if (seller.equalsIgnoreCase("amazon")) {
				url = "http://redirect.example/p/redirecting-to-amazon.html?m=1&http://www.amazon."
						+ domain + "/gp/aw/ol/" + asin + "/ref=dp_olp_used?ie=UTF8&condition=used&tag=YOUR_ASSOCIATE_TAG_10";
			}
			if (!seller.equalsIgnoreCase("amazon")) {

				url = "http://redirect.example/p/redirecting-to-amazon.html?m=1&http://www.amazon."
						+ domain + "/gp/offer-listing/" + asin
						+ "/ref=dp_olp_used?ie=UTF8&condition=used&m=A2OAJ7377F756P&tag=YOUR_ASSOCIATE_TAG_10";
			}
		}
		if (domain.equalsIgnoreCase("co.jp")) {
			if (seller.equalsIgnoreCase("amazon")) {

				url = "http://www.amazon." + domain + "/gp/aw/ol/" + asin + "/ref=dp_olp_used?ie=UTF8&condition=used";
			}
			if (!seller.equalsIgnoreCase("amazon")) {

				url = "http://www.amazon." + domain + "/gp/offer-listing/" + asin
						+ "/ref=dp_olp_used?ie=UTF8&condition=used&m=ANNLLU4HTZVX9";
			}
		}
		if (domain.equalsIgnoreCase("com")) {
			if (seller.equalsIgnoreCase("amazon")) {

				url = "http://www.amazon." + domain + "/gp/aw/ol/" + asin + "/ref=dp_olp_used?ie=UTF8&condition=used";
			}
			if (!seller.equalsIgnoreCase("amazon")) {

				url = "http://www.amazon." + domain + "/gp/offer-listing/" + asin
						+ "/ref=dp_olp_used?ie=UTF8&condition=used&m=A2L77EE7U53NWQ";
			}
		}
		if (domain.equalsIgnoreCase("in")) {
			if (seller.equalsIgnoreCase("amazon")) {

				url = "http://www.amazon." + domain + "/gp/aw/ol/" + asin + "/ref=dp_olp_used?ie=UTF8&condition=used";
			}
			if (!seller.equalsIgnoreCase("amazon")) {

				// Unlike the other domains, the non-amazon branch for "in" adds no m= parameter,
				// so both branches list used offers without a merchant filter.
				url = "http://www.amazon." + domain + "/gp/offer-listing/" + asin
						+ "/ref=dp_olp_used?ie=UTF8&condition=used";
			}

		}

		// Logged under the buildBuyUrl label as well.
		Logger.getInstance().log("AmfQR::amazonBuyUrl(" + domain + ", " + asin + ").return " + url);
		return Uri.parse(url);
	}

	/**
	 * extrae el código ASIN del artículo de la url
	 */
	public static String extractAsin(final String url) {

		String asin = "";
		try {
			// When no "/" follows, indexOf returns -1 and substring(0, -1) throws, which sends
			// control to the "?"-terminated fallback below. A null url also throws here.
			if (url.contains(Marketplace.UK.toString()) || url.contains(Marketplace.JP.toString())) {
				final String nuevo = url.substring(32, url.length());
				asin = nuevo.substring(0, nuevo.indexOf("/"));
			} else if (url.contains(Marketplace.COM.toString())) {

				final String nuevo = url.substring(30, url.length());
				asin = nuevo.substring(0, nuevo.indexOf("/"));

			} else {
				final String nuevo = url.substring(29, url.length());
				asin = nuevo.substring(0, nuevo.indexOf("/"));
			}

			Logger.getInstance().log("AmfQR::asin().return " + asin);

		} catch (Exception e) {
			Logger.getInstance().log("AmfQR::asin().error " + e.getMessage());
			try {

				// Second attempt ends the ASIN at "?" instead of "/". The first two branches also
				// require "cache" in the URL; anything else falls to the 29-character offset.
				if (url.contains("cache") && (url.contains(Marketplace.UK.toString())
						|| url.contains(Marketplace.JP.toString()))) {
					final String nuevo = url.substring(32, url.length());
					asin = nuevo.substring(0, nuevo.indexOf("?"));
				} else if (url.contains("cache") && url.contains(Marketplace.COM.toString())) {
					final String nuevo = url.substring(30, url.length());
					asin = nuevo.substring(0, nuevo.indexOf("?"));
				} else {
					final String nuevo = url.substring(29, url.length());
					asin = nuevo.substring(0, nuevo.indexOf("?"));
				}
				Logger.getInstance().log("AmfQR::asin().return en Exception " + asin);
			} catch (Exception excep) {
				Logger.getInstance().log("AmfQR::asin().error en Exception " + excep.getMessage());
				// Both passes failed, e.g. for a null url or a URL with neither "/" nor "?" after
				// the prefix.
				asin = "recargar";

			}
		}
		// A prefix that landed in the wrong place leaves path or query pieces in the result, so
		// any "/", "=" or "_" marks the ASIN as unusable and the caller gets "recargar".
		if (asin.contains("/") || asin.contains("=") || asin.contains("_"))
			asin = "recargar";
		return asin;
	}

	/**
	 * genera una URL de búsqueda enfocada al porcentaje de descuento indicado y pudiendo ser usada incluso
	 * con palabras clave para esa búsqueda en particular del Marketplace
	 * 
	 * @param pctOff porcentaje mínimo de descuento
	 * @param palabrasclave palabras clave de la búsqueda
	 * @param domain dominio del Marketplace
	 * @param type "amazon" o "reacondicionado"
	 * @return la url de búsqueda
	 */
	public static String formatSearchUrl(String pctOff, String palabrasclave, String domain, String type) {

		// cada búsqueda parte de los valores por defecto, no de los de la anterior
		pctOffRange = "0-99";
		keywords = "";
		// Example: pctOff "20" gives pctOffRange "20-99"; null or empty keeps "0-99".
		if (pctOff != null && !pctOff.equalsIgnoreCase("")) {
			pctOffRange = pctOff + "-99";
		}
		if (palabrasclave != null && !palabrasclave.equalsIgnoreCase("")) {
			// percent-encoded, so spaces, '&' or accents stay one query value
			keywords = Uri.encode(palabrasclave.trim());
		}

		// Each domain has two blocks, one per type. For "amazon" with no keywords the result is
		// the mobile bestsellers page and pctOffRange is ignored. For "reacondicionado" the search
		// URL is always built, even with an empty field-keywords value, using a fixed per-domain
		// url= or node= filter. An unknown domain or type assigns nothing, and the method returns
		// whatever url already held. A null domain or type throws.
		if (domain.equalsIgnoreCase("es") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.es/gp/search/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.es/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		if (domain.equalsIgnoreCase("es") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.es/gp/search/?ie=UTF8&url=me%3DA6T89FGPU3U0Q&pct-off=" + pctOffRange + "&field-keywords="
					+ keywords;
		}

		if (domain.equalsIgnoreCase("it") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.it/s/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.it/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		if (domain.equalsIgnoreCase("it") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.it/s/?ie=UTF8&url=me%3DA1HO9729ND375Y&pct-off=" + pctOffRange + "&field-keywords="
					+ keywords;
		}

		if (domain.equalsIgnoreCase("fr") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.fr/s/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.fr/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		if (domain.equalsIgnoreCase("fr") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.fr/s/?ie=UTF8&node=1325595031&pct-off=" + pctOffRange + "&field-keywords="
					+ keywords;
		}

		if (domain.equalsIgnoreCase("de") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.de/s/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.de/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		if (domain.equalsIgnoreCase("de") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.de/s/?ie=UTF8&node=303000031&pct-off=" + pctOffRange + "&field-keywords="
					+ keywords;
		}

		if (domain.equalsIgnoreCase("co.uk") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.co.uk/s/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.co.uk/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		if (domain.equalsIgnoreCase("co.uk") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.co.uk/s/?ie=UTF8&node=304071031&pct-off=" + pctOffRange + "&field-keywords="
					+ keywords;
		}
		if (domain.equalsIgnoreCase("co.jp") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.co.jp/s/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.co.jp/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		if (domain.equalsIgnoreCase("co.jp") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.co.jp/s/?ie=UTF8&node=2376925051&pct-off=" + pctOffRange + "&field-keywords="
					+ keywords;
		}

		if (domain.equalsIgnoreCase("com") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.com/s/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.com/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		if (domain.equalsIgnoreCase("com") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.com/s/?ie=UTF8&node=1267877011&pct-off=" + pctOffRange + "&field-keywords="
					+ keywords;
		}

		if (domain.equalsIgnoreCase("in") && type.equalsIgnoreCase("amazon")) {
			if (keywords != null && !keywords.trim().equalsIgnoreCase("")) {
				url = "http://www.amazon.in/gp/search/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
			} else {
				url = "http://www.amazon.in/gp/aw/bestsellers/ref=zg_bsms_tab";
			}
		}
		// For "in", the reacondicionado search carries no extra filter and matches the keyword
		// search.
		if (domain.equalsIgnoreCase("in") && type.equalsIgnoreCase("reacondicionado")) {
			url = "http://www.amazon.in/gp/search/?ie=UTF8&pct-off=" + pctOffRange + "&field-keywords=" + keywords;
		}

		// The logged label still says formatUrl.
		Logger.getInstance().log("AmfQR::formatUrl().return " + url);
		return url;
	}

	/**
	 * Returns the lower of the lowest new and lowest used price from the ItemLookup response at
	 * requestUrl, as an integer string, or "NO DISPONIBLE". maxPrice "000" skips the request
	 * entirely. Example: used "1500", new "1999", maxPrice "1800" gives "1500"; with maxPrice
	 * "1400" the cheapest is above the limit and the result is "NO DISPONIBLE". Equal prices pick
	 * the new one. Any parse or number error is rethrown unchecked and ends as "NO DISPONIBLE" in
	 * queryPriceOrCompare.
	 */
	private static String lowestPriceBelowMax(final String requestUrl, final String maxPrice, final Marketplace markPlace) {

		String lowestPrice = "NO DISPONIBLE";
		String usedPr = "";
		String newPr = "";

		// devuelve el precio del artículo con precio mas barato que esté por debajo del deseado
		if (!maxPrice.equalsIgnoreCase("000")) {
			try {
				final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

				final DocumentBuilder db = dbf.newDocumentBuilder();

				// DocumentBuilder.parse(String) treats the argument as a URI, so this line
				// performs the HTTP request and the XML parse together.
				final Document doc = db.parse(requestUrl);

				if (doc != null) {
					System.out.println("Precio en fetchPrice:   " + doc.toString());
					// Only the first occurrence of each element is read; item(0) is null when the
					// response has none.
					final Node usedPrice = doc.getElementsByTagName("LowestUsedPrice").item(0);
					final Node newPrice = doc.getElementsByTagName("LowestNewPrice").item(0);

					if (usedPrice != null) {
						// Reads the text of the element's first child node. For UK the value is
						// replaced by convertToPounds output before the integer comparison below.
						usedPr = usedPrice.getFirstChild().getTextContent();
						if (Marketplace.UK.equals(markPlace)) {
							usedPr = convertToPounds(usedPr);
						}
					}

					// for "New" price
					if (newPrice != null) {
						newPr = newPrice.getFirstChild().getTextContent();
						if (Marketplace.UK.equals(markPlace)) {
							newPr = convertToPounds(newPr);
						}
					}
					Log.w("precio recuperado nuevo", newPr);
					Log.w("precio recuperado usado", usedPr);
					// comprobamos cual el artículo mas barato y su precio
					if (!"".equals(newPr) || !"".equals(usedPr)) {
						if (!"".equals(newPr)) {
							if (!"".equals(usedPr)) {
								if (Integer.parseInt(usedPr) < Integer.parseInt(newPr)) {
									lowestPrice = usedPr;
								} else {
									lowestPrice = newPr;
								}
							} else {
								lowestPrice = newPr;
							}
						} else {
							if (!"".equals(usedPr)) {
								lowestPrice = usedPr;
							}
						}
					}
				}
				// comprobamos que el precio más barato se encuentre por debajo de lo que queremos
				// a pagar como máximo
				if (!"".equals(lowestPrice) && !"NO DISPONIBLE".equalsIgnoreCase(lowestPrice)) {
					// Both values go through Integer.parseInt, so lowestPrice and maxPrice must be
					// plain integer strings here.
					if (Integer.parseInt(lowestPrice) > Integer.parseInt(maxPrice)) {
						lowestPrice = "NO DISPONIBLE";
					}
				}
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
		Log.w("precio Used", usedPr);
		Log.w("precio New", newPr);
		Log.w("precio que Maximo deseado", maxPrice);
		Log.w("precio que devolvemos", lowestPrice);
		return lowestPrice;
	}

	/**
	 * Returns "new//used//title". A price that is missing stays "NO DISPONIBLE", and the title is
	 * cut to 50 characters. Non-JP prices are shown with a comma before the last two digits, while
	 * JP prices are kept as received. Example: new "1999" and no used price gives "19,99//NO
	 * DISPONIBLE//" followed by the title.
	 */
	private static String fetchPriceAndTitle(final String requestUrl, final Marketplace markPlace) {

		String usedPr = "NO DISPONIBLE";
		String newPr = "NO DISPONIBLE";
		String tit = "NO DISPONIBLE";

		try {
			System.out.println("requestUrl:   " + requestUrl);
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			final DocumentBuilder db = dbf.newDocumentBuilder();

			final Document doc = db.parse(requestUrl);

			if (doc != null) {
				System.out.println("Precio en fetchPrice:   " + doc.toString());
				final Node usedPrice = doc.getElementsByTagName("LowestUsedPrice").item(0);
				final Node newPrice = doc.getElementsByTagName("LowestNewPrice").item(0);

				// A response without a Title element makes item(0) null, so this throws and the
				// whole call ends in the RuntimeException below.
				tit = doc.getElementsByTagName("Title").item(0).getTextContent();
				if (tit.length() > 50) {
					tit = tit.substring(0, 50);
				}

				if (usedPrice != null) {
					usedPr = usedPrice.getFirstChild().getTextContent();
					if (!Marketplace.JP.equals(markPlace)) {
						if (Marketplace.UK.equals(markPlace)) {
							usedPr = convertToPounds(usedPr);
						}
						// add decimals
						if (usedPr.length() > 2) {
							// Inserts a comma before the last two characters, e.g. "1999" becomes
							// "19,99".
							usedPr = usedPr.substring(0, usedPr.length() - 2) + "," + usedPr.substring(usedPr.length() - 2, usedPr.length());
						} else {
							// Two characters or fewer are prefixed with "0,", e.g. "50" becomes
							// "0,50" and "5" becomes "0,5".
							usedPr = "0," + usedPr;

						}
					}
				}

				// for "New" price
				if (newPrice != null) {
					newPr = newPrice.getFirstChild().getTextContent();
					if (!Marketplace.JP.equals(markPlace)) {
						if (Marketplace.UK.equals(markPlace)) {
							newPr = convertToPounds(newPr);
						}
						if (newPr.length() > 2) {
							newPr = newPr.substring(0, newPr.length() - 2) + "," + newPr.substring(newPr.length() - 2, newPr.length());
						} else {
							newPr = "0," + newPr;
						}
					}
				}

				Log.w("precio recuperado nuevo", newPr);
				Log.w("precio recuperado usado", usedPr);

			}
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
		Log.w("precio Used", usedPr);
		Log.w("precio New", newPr);
		Log.w("titulo del artículo", tit);

		// The "//" separator is the contract with callers that split this result into new price,
		// used price and title.
		final String usPrice = newPr + "//" + usedPr + "//" + tit;
		Log.w("precio que devolvemos", usPrice);
		return usPrice;
	}



	/**
	 * 
	 * hace la comprobación del precio más barato y devuelve el precio
	 */
	public static String queryLowestPrice(final Marketplace markPlace, final String asin) {

		// Signs an ItemLookup request for the ASIN on the marketplace host and returns the first
		// FormattedPrice text found, or "NO DISPONIBLE" when any step fails.
		String price = "NO DISPONIBLE";
		try {

			final String address = "webservices.amazon." + markPlace;
			RequestSigner signer = null;

			// Decodes two Base64 literals into the two credential strings passed to
			// RequestSigner.create; new String uses the platform default charset.
			final byte[] credentialBytes = Base64.decodeBase64("QUdDNEb6DJ6bK92NHGC4IdaKJUY=".getBytes());
			final String credential = new String(credentialBytes);
			final byte[] signingCredentialBytes = Base64.decodeBase64("eWacXSIbWeuaAsc3CGMoVqFEM2Y2jdjLMaHRP7ZOTvJdzCMXlDrzES==".getBytes());
			final String signingCredential = new String(signingCredentialBytes);

			// If create fails, the error is only printed and signer stays null. The sign call
			// below then throws, and the outer catch returns "NO DISPONIBLE".
			try {
				signer = RequestSigner.create(address, credential, signingCredential);
			} catch (final Exception e) {
				e.printStackTrace();
			}

			// Request parameters for the Product Advertising API ItemLookup operation, restricted
			// to offers from Amazon as merchant.
			final Map map = new HashMap();
			map.put("Service", "AWSECommerceService");
			map.put("Version", "2013-08-01");
			map.put("Operation", "ItemLookup");
			map.put("ItemId", asin);
			map.put("ResponseGroup", "OfferFull,Large");
			map.put("MerchantId", "Amazon");
			map.put("AssociateTag", "YOUR_ASSOCIATE_TAG_2");

			final String signedUrl = signer.sign(map);

			System.out.println("Signed Request is \"" + signedUrl + "\"");

			// The signed string is used directly as the URI to download and parse.
			price = parseFormattedPrice(signedUrl);
			System.out.println("Price is \"" + price + "\"");

		} catch (final Exception e) {
			Logger.getInstance().log("recuperarPrecio request Exception = " + e);
		}
		return price;
	}

	/**
	 * hace la consulta y formateo de precio para devolver precio mas barato y precio más barato que coincide con el deseable a pagar; pero también el
	 * título del artículo
	 */
	public static String queryPriceOrCompare(final Marketplace markPlace, final String asin, final String mode) {

		// Same signed ItemLookup as queryLowestPrice, but mode chooses the reader. "comparar" (any
		// case) returns the "new//used//title" string from fetchPriceAndTitle; any other value is
		// taken as the maximum price for lowestPriceBelowMax, e.g. mode "2500" returns the
		// cheapest offer only if it is at most 2500. Exceptions from either reader, including the
		// wrapped RuntimeException, are logged and give "NO DISPONIBLE".
		String price = "NO DISPONIBLE";
		try {

			final String address = "webservices.amazon." + markPlace;
			RequestSigner signer = null;

			final byte[] credentialBytes = Base64.decodeBase64("QUdDNEb6DJ6bK92NHGC4IdaKJUY=".getBytes());
			final String credential = new String(credentialBytes);
			final byte[] signingCredentialBytes = Base64.decodeBase64("eWacXSIbWeuaAsc3CGMoVqFEM2Y2jdjLMaHRP7ZOTvJdzCMXlDrzES==".getBytes());
			final String signingCredential = new String(signingCredentialBytes);

			try {
				signer = RequestSigner.create(address, credential, signingCredential);
			} catch (final Exception e) {
				e.printStackTrace();
			}

			final Map map = new HashMap();
			map.put("Service", "AWSECommerceService");
			map.put("Version", "2013-08-01");
			map.put("Operation", "ItemLookup");
			map.put("ItemId", asin);
			map.put("ResponseGroup", "OfferFull,Large");
			map.put("MerchantId", "Amazon");
			map.put("AssociateTag", "YOUR_ASSOCIATE_TAG_2");

			final String signedUrl = signer.sign(map);

			System.out.println("Signed Request is \"" + signedUrl + "\"");

			if (mode.equalsIgnoreCase("comparar")) {
				price = fetchPriceAndTitle(signedUrl, markPlace);
			} else {
				price = lowestPriceBelowMax(signedUrl, mode, markPlace);
			}
			System.out.println("Price is \"" + price + "\"");

		} catch (final Exception e) {
			Logger.getInstance().log("recuperarPrecio request Exception = " + e);
		}
		return price;
	}

	/**
	 * construye la url "/dp/" del artículo
	 */
	public static Uri buildDpUrl(final String domain, final String asin) {

		// Same domain routing and shared-state updates as buildBuyUrl, but the path is the /dp/
		// product page, whose ASIN extractDpAsin reads back.
		AmazonUtils.asin = asin;
		final String idioma = Locale.getDefault().getDisplayLanguage();

		AmazonUtils.queryParams.put("creativeASIN", asin);
		AmazonUtils.queryParams.put("tag", AmazonUtils.associateTags.get(domain));

		if (domain.equalsIgnoreCase("es")) {
			url = "http://redirect.example/p/redireccionando-amazon.html?m=1&http://www.amazon." + domain
					+ "/dp/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_6";
		}
		if (domain.equalsIgnoreCase("fr")) {
			url = "http://redirect.example/p/var-pagina-location.html?m=1&http://www.amazon." + domain
					+ "/dp/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_7";
		}
		if (domain.equalsIgnoreCase("it")) {
			url = "http://redirect.example/p/shopping-su-amazon.html?m=1&http://www.amazon." + domain
					+ "/dp/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_8";
		}
		if (domain.equalsIgnoreCase("de")) {
			url = "http://redirect.example/p/einkauf-bei-amazon.html?m=1&http://www.amazon." + domain
					+ "/dp/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_9";
		}
		if (domain.equalsIgnoreCase("co.uk")) {
			url = "http://redirect.example/p/redirecting-to-amazon.html?m=1&http://www.amazon." + domain
					+ "/dp/" + asin + "/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_10";
		}
		if (domain.equalsIgnoreCase("co.jp")) {
			url = "http://www.amazon." + domain + "/dp/" + asin + "/";
		}
		if (domain.equalsIgnoreCase("com")) {
			url = "http://www.amazon." + domain + "/dp/" + asin + "/";
		}
		if (domain.equalsIgnoreCase("in")) {
			url = "http://www.amazon." + domain + "/dp/" + asin + "/";
		}
		Logger.getInstance().log("AmfQR::amazonBuyUrl(" + domain + ", " + asin + ").return " + url);
		return Uri.parse(url);
	}

	/**
	 * extrae el código ASIN del artículo de una url "/dp/"
	 */
	public static String extractDpAsin(final String url) {

		String asin = "recargar";
		if (url.contains("/dp/")) {
			final String nuevo = url.substring(url.indexOf("/dp/") + 4, url.length());
			// If no "/" follows the ASIN, indexOf returns -1 and substring throws; this method has
			// no catch, so the exception reaches the caller.
			asin = nuevo.substring(0, nuevo.indexOf("/"));
		}
		// Same validity filter as extractAsin: any "/", "=" or "_" left in the segment means it is
		// not a clean ASIN.
		if (asin.contains("/") || asin.contains("=") || asin.contains("_"))
			asin = "recargar";
		return asin;
	}

	/**
	 * convierte a Libras el precio de venta del artículo del Marketplace, según el cambio diario del Eurobanco
	 */
	public static String convertToPounds(final String price) {
		// Divides a numeric price string by the GBP rate from the ECB daily reference feed.
		// Returns "NO DISPONIBLE" for an empty string, a string of 10 or more characters, the
		// sentinel itself, a non-numeric value, a failed download or a feed without a GBP entry.
		String inPounds = "NO DISPONIBLE";
		try {
			if (price.length() > 0 && price.length() < 10 && !price.contains("NO DISPONIBLE")) {

				final URL nUrl = new URL("http://www.ecb.int/stats/eurofxref/eurofxref-daily.xml");

				// BigDecimal rejects non-numeric text here, which lands in the catch below.
				final BigDecimal bd1 = new BigDecimal(price);
				BigDecimal bd2 = null;
				BigDecimal bd3 = bd1;

				final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				final DocumentBuilder db = dbf.newDocumentBuilder();
				// One network fetch per call; no rate is cached between calls.
				final Document doc = db.parse(new InputSource(nUrl.openStream()));
				doc.getDocumentElement().normalize();
				// The feed nests its rates in Cube elements carrying currency and rate attributes;
				// outer Cube elements without them give empty strings and are skipped by the GBP
				// check.
				final NodeList nodeList = doc.getElementsByTagName("Cube");

				Logger.getInstance().log("AmfQR::inPounds() nodeList.getlength(): " + nodeList.getLength());
				for (int i = 0; i < nodeList.getLength(); i++) {
					final Node node = nodeList.item(i);
					if (node instanceof Element) {
						final Element cube = (Element) node;
						final String ecbCurrency = cube.getAttribute("currency");// get the attribute
						final String ecbRate = cube.getAttribute("rate");// get the attribute

						if (ecbCurrency.equalsIgnoreCase("GBP")) {
							Logger.getInstance().log("currency=" + ecbCurrency + " rate=" + ecbRate);
							bd2 = new BigDecimal(ecbRate);
							// divide with only a rounding mode keeps the dividend's scale, so an
							// integer price stays an integer rounded up. Example: "1999" with a
							// rate of 0.85 gives 2351.76, which is returned as "2352".
							bd3 = bd3.divide(bd2, RoundingMode.CEILING);
							inPounds = bd3.toString();
							// A result longer than nine characters is cut at the decimal point.
							if (inPounds.length() > 9) {
								inPounds = inPounds.substring(0, inPounds.indexOf("."));
							}
						}
					} else {
						Logger.getInstance().log("AmfQR::inPounds() no es un Element");
					}
				}
			}
		} catch (final Exception e) {
			// Every failure, network or parse, is only logged; the default sentinel is returned.
			Logger.getInstance().log("AmfQR::inPounds() XML Pasing Exception = " + e);
		}
		Logger.getInstance().log("AmfQR::inPounds().return " + inPounds);
		return inPounds;
	}

	/**
	 * Downloads and parses the signed request and returns the text of the first FormattedPrice
	 * element. A missing element makes priceNode null; that error, like a network or parse error,
	 * is swallowed and gives "NO DISPONIBLE".
	 */
	private static String parseFormattedPrice(final String requestUrl) {

		String formattedPrice = "NO DISPONIBLE";

		try {

			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			final DocumentBuilder db = dbf.newDocumentBuilder();

			final Document doc = db.parse(requestUrl);

			System.out.println("Precio en fetchPrice:   " + doc.toString());

			// the price node
			final Node priceNode = doc.getElementsByTagName("FormattedPrice").item(0);
			formattedPrice = priceNode.getTextContent();

		} catch (final Exception e) {
			// on failure the default value is returned
		}

		return formattedPrice;
	}
}
