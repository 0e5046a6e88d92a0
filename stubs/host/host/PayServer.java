/*
 * Stand-in for the payment server (the host's side, for tests and the start command): answers the
 * SDK's "auth" and "order/google|wap|sms" requests on http://127.0.0.1:18090/ from the catalogue
 * file stubs/host/catalogue.json, and serves the pay wall page at /wall.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PayServer {
    public static final String BASE_URL = "http://127.0.0.1:18090/";
    private static final int PORT = 18090;
    private static final String SMS_PORT = "10086";
    // the listening server, kept JVM-wide: each Robolectric sandbox loads its own PayServer class
    private static final String RUNNING_KEY = "host.PayServer.running";

    private static HttpServer server;
    private static JSONObject catalogue;
    private static String refusal;
    private static final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
    private static final Set<String> cpOrderIds = new HashSet<String>();
    private static int orderCount;
    private static Map<String, String> lastRequest;

    /**
     * Loads the catalogue afresh and forgets orders and test settings; listens unless this class
     * already does (a server another class loader left running is replaced).
     */
    public static synchronized void start() throws Exception {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/catalogue.json")),
                StandardCharsets.UTF_8));
        refusal = null;
        orders.clear();
        cpOrderIds.clear();
        if (server != null) {
            return;
        }
        Object running = System.getProperties().get(RUNNING_KEY);
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        System.getProperties().put(RUNNING_KEY, server);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(RUNNING_KEY);
            server = null;
        }
    }

    /** PayMethodShowType ordinal auth answers with: 0 quick pay, 1 the menu (the catalogue's). */
    public static synchronized void setShowType(int showType) throws JSONException {
        catalogue.put("pay_method_show_type", showType);
    }

    public static synchronized void setGooglePayOnly(boolean googlePayOnly) throws JSONException {
        catalogue.put("google_pay_only", googlePayOnly);
    }

    /** The parameters of the last auth or order request. */
    public static synchronized Map<String, String> lastRequest() {
        return lastRequest;
    }

    /** Makes auth answer with this error code (null: answer normally). */
    public static synchronized void setRefusal(String errorCode) {
        refusal = errorCode;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.equals("wall")) {
                String query = exchange.getRequestURI().getRawQuery();
                Map<String, String> order = findOrder(form(query == null ? "" : query).get("trade_id"));
                if (order == null) {
                    reply(exchange, 404, "text/html", "<html><body><p>Unknown order</p></body></html>");
                } else {
                    reply(exchange, 200, "text/html", "<html><head><title>Pay wall</title></head><body>"
                            + "<h1>" + html(order.get("product_name")) + "</h1><p>" + html(order.get("price"))
                            + " " + html(order.get("currency_id")) + "</p><p>Order "
                            + html(order.get("trade_id")) + "</p></body></html>");
                }
            } else if (path.equals("auth") || path.startsWith("order/")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(exchange, 200, "application/json", answer(path, form(body)).toString());
            } else {
                reply(exchange, 404, "text/plain", "Not found");
            }
        } catch (JSONException e) {
            reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private static synchronized Map<String, String> findOrder(String tradeId) {
        return orders.get(tradeId);
    }

    private static synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        lastRequest = params;
        if (isEmpty(params.get("app_id"))) {
            return error("INVALID_APP_ID");
        }
        if (path.equals("auth")) {
            return refusal != null ? error(refusal) : ok(catalogue);
        }
        String payType = params.get("pay_type");
        JSONObject product = findProduct(params.get("product_id"));
        if (product == null) {
            return error("INVALID_ORDER_ID");
        }
        String orderPath = "101".equals(payType) ? "order/sms" : "201".equals(payType) ? "order/google" : "order/wap";
        JSONObject rule = findRule(payType);
        if (rule == null || !orderPath.equals(path)) {
            return error("INVALID_PAY_TYPE");
        }
        double amount;
        try {
            amount = Double.parseDouble(params.get("price"));
        } catch (RuntimeException e) {
            return error("UNSUPPORT_AMOUNT");
        }
        // a fixed amount list binds items only; a "0" entry means any amount
        if (product.getInt("type") == 1 && !inAmountList(rule.getJSONArray("amt_list"), amount)) {
            return error("UNSUPPORT_AMOUNT");
        }
        if (amount > rule.getDouble("max_value")) {
            return error("INVALID_AMOUNT_MAX");
        }
        if (amount < rule.getDouble("min_value")) {
            return error("INVALID_AMOUNT_MIN");
        }
        String cpOrderId = params.get("cp_order_id");
        if (!isEmpty(cpOrderId) && !cpOrderIds.add(cpOrderId)) {
            return error("ORDER_EXISTS");
        }
        Date now = new Date();
        String tradeId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now)
                + String.format(Locale.US, "%05d", ++orderCount);
        JSONObject data = new JSONObject();
        data.put("trade_id", tradeId);
        data.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        if (path.equals("order/wap")) {
            data.put("pay_url", BASE_URL + "wall?trade_id=" + tradeId);
        } else if (path.equals("order/sms")) {
            data.put("sms_port", SMS_PORT);
            data.put("sms_cmd", "PAY " + tradeId);
        }
        params.put("trade_id", tradeId);
        orders.put(tradeId, params);
        return ok(data);
    }

    private static JSONObject findProduct(String id) throws JSONException {
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("id").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject findRule(String payType) throws JSONException {
        JSONArray entries = catalogue.getJSONArray("pay_type_info");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject rule = entries.getJSONObject(i).getJSONObject("type_rule").optJSONObject(payType);
            if (rule != null) {
                return rule;
            }
        }
        return null;
    }

    private static boolean inAmountList(JSONArray amounts, double amount) throws JSONException {
        for (int i = 0; i < amounts.length(); i++) {
            double listed = amounts.getDouble(i);
            if (listed == 0 || listed == amount) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", "ok").put("error_code", "").put("rsp_data", data);
    }

    private static JSONObject error(String code) throws JSONException {
        return new JSONObject().put("status", "error").put("error_code", code);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
