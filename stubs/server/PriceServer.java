// Stand-in for the marketplace's product-advertising web service and for the exchange-rate
// feed, neither of which can be reached here. The app reaches it through the JVM's HTTP proxy
// setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so it answers by the host that was
// asked for: webservices.amazon.<domain> gets ItemLookup answers, www.ecb.int the day's rates,
// both from a plain-text catalog (see catalog.txt beside this file).
//
// Run: java stubs/server/PriceServer.java PORT CATALOG
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PriceServer {

    private static final String SERVICE_HOST = "webservices.amazon.";
    private static final String RATES_HOST = "www.ecb.int";

    /** Items by "ASIN|domain": title, new price and used price in cents (empty when missing). */
    private final Map<String, String[]> items = new HashMap<>();
    /** Units of each currency per euro. */
    private final Map<String, String> rates = new LinkedHashMap<>();
    private final HttpServer server;

    /**
     * Reads the catalog: per line "ASIN|domain|title|new cents|used cents" or
     * "rate|currency|units per euro"; blank lines and lines starting with # are skipped.
     */
    private PriceServer(int port, Path catalog) throws IOException {
        for (String line : Files.readAllLines(catalog, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            if (fields[0].equals("rate")) {
                rates.put(fields[1].trim(), fields[2].trim());
            } else {
                items.put(fields[0].trim() + "|" + fields[1].trim(),
                        new String[] {fields[2].trim(), fields[3].trim(), fields[4].trim()});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts a server on the port (0: any free one) and returns the port it listens on. */
    public static int start(int port, Path catalog) throws IOException {
        return new PriceServer(port, catalog).server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("PriceServer listening on 127.0.0.1:" + port);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Through a proxy the request line holds the absolute URL, host included.
        String host = String.valueOf(exchange.getRequestURI().getHost());
        String path = exchange.getRequestURI().getPath();
        if (host.startsWith(SERVICE_HOST) && path.equals("/onca/xml")) {
            itemLookup(exchange, host.substring(SERVICE_HOST.length()));
        } else if (host.equals(RATES_HOST) && path.equals("/stats/eurofxref/eurofxref-daily.xml")) {
            StringBuilder xml = new StringBuilder("<Envelope><Cube><Cube time=\"" + LocalDate.now() + "\">");
            for (Map.Entry<String, String> rate : rates.entrySet()) {
                xml.append("<Cube currency=\"").append(rate.getKey()).append("\" rate=\"").append(rate.getValue()).append("\"/>");
            }
            send(exchange, 200, xml.append("</Cube></Cube></Envelope>").toString());
        } else {
            send(exchange, 404, "<Error>Not found: " + escape(host + path) + "</Error>");
        }
    }

    private void itemLookup(HttpExchange exchange, String domain) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (!params.containsKey("Signature") || !params.containsKey("Timestamp")) {
            send(exchange, 403, error("MissingParameters", "The request must be signed and timestamped."));
            return;
        }
        String asin = params.get("ItemId");
        String[] item = items.get(asin + "|" + domain);
        if (!"ItemLookup".equals(params.get("Operation")) || item == null) {
            send(exchange, 200, error("AWS.InvalidParameterValue", escape(asin) + " is not a valid value for ItemId."));
            return;
        }
        StringBuilder xml = new StringBuilder("<ItemLookupResponse><Items><Item><ASIN>").append(escape(asin))
                .append("</ASIN><ItemAttributes><Title>").append(escape(item[0])).append("</Title></ItemAttributes><OfferSummary>");
        price(xml, "LowestNewPrice", item[1], domain);
        price(xml, "LowestUsedPrice", item[2], domain);
        send(exchange, 200, xml.append("</OfferSummary></Item></Items></ItemLookupResponse>").toString());
    }

    /** Appends a price element with Amount (cents) as its first child, unless the price is missing. */
    private static void price(StringBuilder xml, String element, String cents, String domain) {
        if (cents.isEmpty()) {
            return;
        }
        xml.append('<').append(element).append("><Amount>").append(cents).append("</Amount><FormattedPrice>")
                .append(escape(formatted(cents, domain))).append("</FormattedPrice></").append(element).append('>');
    }

    /** The price as the service shows it in the domain's currency. */
    private static String formatted(String cents, String domain) {
        String padded = String.format("%03d", Long.parseLong(cents));
        String units = padded.substring(0, padded.length() - 2);
        String decimals = padded.substring(padded.length() - 2);
        switch (domain) {
            case "co.jp":
                return "￥ " + cents;
            case "co.uk":
                return "£" + units + "." + decimals;
            case "com":
                return "$" + units + "." + decimals;
            case "in":
                return "INR " + units + "." + decimals;
            default:
                return "EUR " + units + "," + decimals;
        }
    }

    private static String error(String code, String message) {
        return "<ItemLookupResponse><Items><Request><Errors><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error></Errors></Request></Items></ItemLookupResponse>";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
