package org.welrivel.amafinder2chance.aws;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Signs product-advertising requests (signature version 2): the query gets the access key id and
 * a UTC timestamp, its parameters are sorted by byte order and percent-encoded (RFC 3986), and
 * an HMAC-SHA256 of the canonical GET request is appended as Signature.
 */
public class RequestSigner {

	private static final String UTF8 = "UTF-8";
	private static final String HMAC_SHA256 = "HmacSHA256";
	private static final String REQUEST_URI = "/onca/xml";

	private final String endpoint;
	private final String accessKeyId;
	private final Mac mac;

	private RequestSigner(String endpoint, String accessKeyId, String secretKey) throws Exception {
		this.endpoint = endpoint;
		this.accessKeyId = accessKeyId;
		mac = Mac.getInstance(HMAC_SHA256);
		mac.init(new SecretKeySpec(secretKey.getBytes(UTF8), HMAC_SHA256));
	}

	public static RequestSigner create(String endpoint, String accessKeyId, String secretKey) throws Exception {
		return new RequestSigner(endpoint, accessKeyId, secretKey);
	}

	/**
	 * Returns the signed request URL for the given parameters.
	 */
	public String sign(Map params) throws Exception {
		// A String's compareTo orders by UTF-16 code unit, which is byte order for ASCII names.
		TreeMap sorted = new TreeMap(params);
		sorted.put("AWSAccessKeyId", accessKeyId);
		sorted.put("Timestamp", timestamp());

		StringBuilder query = new StringBuilder();
		for (Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			query.append(percentEncode((String) entry.getKey())).append('=').append(percentEncode((String) entry.getValue()));
			if (it.hasNext()) {
				query.append('&');
			}
		}
		String toSign = "GET\n" + endpoint + "\n" + REQUEST_URI + "\n" + query;
		byte[] rawHmac = mac.doFinal(toSign.getBytes(UTF8));
		String signature = percentEncode(new String(Base64.encodeBase64(rawHmac), UTF8));
		return "http://" + endpoint + REQUEST_URI + "?" + query + "&Signature=" + signature;
	}

	private static String timestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(new SimpleTimeZone(0, "UTC"));
		return format.format(new Date());
	}

	private static String percentEncode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, UTF8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
