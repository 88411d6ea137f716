// Stand-in for the app's backend server, which cannot be had: a small HTTPS server (JDK HttpsServer,
// Gson) serving mobilelistener.aspx and the pages the app opens, from data.json beside it and from
// state kept while it runs. It listens on port 443 of the address api.example resolves to
// (127.0.0.1 through -Djdk.net.hosts.file=stubs/hosts), with the stand-in's own test certificate for
// api.example from api.example.p12 beside it (password changeit), which the pom's JVMs trust.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

    public static final String HOST = "api.example";
    private static HttpsServer server;
    static JsonObject data;

    // State kept while running. The server handles one request at a time (no executor is set).
    public static final Map<String, String> otps = new HashMap<>();           // mobile, or "CID " + cid -> OTP sent (method 4)
    private static final Map<String, String> passwords = new HashMap<>();     // CustomerID -> password set by 41
    private static final Map<String, JsonObject> profiles = new HashMap<>();  // ConnectionID -> profile changes by 36
    private static final Map<String, String> photos = new HashMap<>();        // ConnectionID -> base64 JPEG sent to 36
    private static final List<JsonObject> serviceRequests = new ArrayList<>(); // stored by 33
    private static final List<JsonObject> tdsReceipts = new ArrayList<>();     // made by 63
    private static final List<String> eBills = new ArrayList<>();              // ConnectionIDs registered for e-bill by 71
    public static final List<JsonObject> registrations = new ArrayList<>();    // new connections stored by 81
    public static final Map<String, JsonObject> meterReadings = new HashMap<>(); // ConnectionID -> last reading stored by 70
    private static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in listening on https://" + HOST + "/");
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(BackendStub.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", BackendStub::handle);
        server.start();
    }

    /**
     * TLS with the stand-in's test certificate for api.example. One engine is made at once: the JDK's
     * TLS sets up its curves on its first engine, which fails once Robolectric puts Conscrypt first.
     */
    private static SSLContext tls() throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = BackendStub.class.getResourceAsStream("api.example.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Pages are found by their last path segment, under any folder. The site's folder (data
        // "websites") matters for PayLink: MakePayment builds <WebsiteUrl>/PayLink.aspx, and the
        // JDK's server refuses (400) a request path that begins with "//".
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        try {
            switch (page) {
                case "mobilelistener.aspx":
                    send(exchange, 200, "application/json", bytes(method(params).toString()));
                    break;
                case "FrontPage.aspx":
                    frontPage(exchange, params.getOrDefault("pid", ""));
                    break;
                case "DownloadBill.aspx":
                    billPdf(exchange, params.getOrDefault("tid", ""));
                    break;
                case "DownloadReceipt.aspx":
                    receiptPdf(exchange, params.getOrDefault("refid", ""));
                    break;
                case "PayLink.aspx":
                    payLink(exchange, params.getOrDefault("tid", ""));
                    break;
                case "ApplicantPhoto.aspx":
                    photo(exchange, params.getOrDefault("id", ""));
                    break;
                default:
                    notFound(exchange, "No page " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 200, "application/json", bytes(envelope(failure("Server error: " + e.getMessage())).toString()));
        }
    }

    private static JsonObject method(Map<String, String> p) {
        switch (p.getOrDefault("method", "")) {
            case "48":
                return websiteUrl(p);
            case "4":
                return sendOtp(p);
            case "34":
                return login(p);
            case "41":
                return createPassword(p);
            case "32":
                return connections(p);
            case "46":
                return dueBill(p);
            case "47":
                return paymentDetails(p);
            case "40":
                return bills(p);
            case "50":
                return billDetails(p);
            case "37":
                return receipts(p);
            case "31":
                return list("services");
            case "61":
                return list("complaintCategories");
            case "33":
                return submitServiceRequest(p);
            case "53":
                return serviceRequests(p);
            case "36":
                return changeProfile(p);
            case "62":
                return tdsDetails(p);
            case "63":
                return issueTds(p);
            case "67":
                return menu();
            case "71":
                return registerEBill(p);
            case "72":
                return connectionsOfMobile(p);
            case "80":
                return list("locations");
            case "81":
                return registerConnection(p);
            case "70":
                return submitMeterReading(p);
            default:
                return envelope(failure("Unknown method " + p.get("method")));
        }
    }

    private static JsonObject websiteUrl(Map<String, String> p) {
        JsonObject sites = data.getAsJsonObject("websites");
        String id = p.getOrDefault("websiteid", "");
        if (!sites.has(id)) {
            return envelope(failure("Unknown website " + id));
        }
        JsonObject row = success();
        row.addProperty("WebsiteUrl", sites.get(id).getAsString());
        return envelope(row);
    }

    // ---- login ----

    /** Method 4: sends an OTP to a mobile or CID (printed here as the SMS; the reply does not carry it). With Flag=1 (OTP login) only for a known user. */
    private static JsonObject sendOtp(Map<String, String> p) {
        String cid = param(p, "CID");
        String mobile = param(p, "MobileNo");
        boolean login = param(p, "Flag").equals("1");
        if (!cid.isEmpty()) {
            if (find("connections", "CID", cid) == null) {
                return envelope(failure("CID " + cid + " is not registered with us."));
            }
        } else if (!mobile.matches("[6-9][0-9]{9}")) {
            return envelope(failure("Please enter a valid 10 digit mobile number."));
        } else if (login && find("customers", "MobileNo", mobile) == null) {
            return envelope(failure("Mobile number " + mobile + " is not registered with us."));
        }
        String otp = String.format("%04d", random.nextInt(10000));
        String key = cid.isEmpty() ? mobile : "CID " + cid;
        otps.put(key, otp);
        System.out.println("SMS to " + key + ": your OTP is " + otp);
        JsonObject row = success();
        row.addProperty("Response", cid.isEmpty() ? "OTP sent to " + mobile + "." : "OTP sent to the mobile number registered for CID " + cid + ".");
        return envelope(row);
    }

    /**
     * Method 34: login by mobile ("username") or by CID. With a password it is checked; without a
     * password parameter it is the OTP login: its OTP must be the one method 4 sent that user, used once.
     */
    private static JsonObject login(Map<String, String> p) {
        String cid = param(p, "CID");
        String mobile = param(p, "username");
        JsonObject connection = cid.isEmpty() ? null : find("connections", "CID", cid);
        JsonObject customer = cid.isEmpty() ? find("customers", "MobileNo", mobile)
                : connection == null ? null : find("customers", "CustomerID", s(connection, "CustomerID"));
        if (customer == null) {
            return envelope(failure(cid.isEmpty() ? "Mobile number " + mobile + " is not registered with us." : "CID " + cid + " is not registered with us."));
        }
        if (p.containsKey("password")) {
            String id = s(customer, "CustomerID");
            if (!p.get("password").equals(passwords.getOrDefault(id, s(customer, "Password")))) {
                return envelope(failure("Invalid password."));
            }
        } else if (!otps.containsKey(cid.isEmpty() ? mobile : "CID " + cid)) {
            return envelope(failure("Please request an OTP first."));
        } else if (!otps.remove(cid.isEmpty() ? mobile : "CID " + cid, param(p, "OTP"))) {
            return envelope(failure("Invalid OTP, please enter the OTP sent to you."));
        }
        if (connection == null) {
            connection = find("connections", "CustomerID", s(customer, "CustomerID"));
        }
        JsonObject row = success();
        row.addProperty("Response", "Login successful.");
        for (String key : new String[]{"CustomerID", "CustomerName", "IsTdsToBeDeduct"}) {
            row.addProperty(key, s(customer, key));
        }
        row.addProperty("ContactUs", s(data.getAsJsonObject("contactUs"), s(connection, "City")));
        return envelope(row);
    }

    /** Method 41: sets the customer's password (after the OTP login). */
    private static JsonObject createPassword(Map<String, String> p) {
        JsonObject customer = find("customers", "CustomerID", param(p, "CustomerID"));
        String cid = param(p, "CID");
        if (customer == null || (!cid.isEmpty() && !owns(customer, find("connections", "CID", cid)))) {
            return envelope(failure("Customer not found."));
        }
        if (param(p, "password").isEmpty()) {
            return envelope(failure("Password is mandatory."));
        }
        passwords.put(s(customer, "CustomerID"), param(p, "password"));
        JsonObject row = success();
        row.addProperty("Response", "Password created successfully. Please login with your new password.");
        return envelope(row);
    }

    // ---- connections and profile ----

    /**
     * Method 32: with No empty, the connections of customerID (only the CID's when one is sent);
     * with No=<CRN>, that connection's profile with the changes stored by 36.
     */
    private static JsonObject connections(Map<String, String> p) {
        JsonObject customer = find("customers", "CustomerID", param(p, "customerID"));
        String crn = param(p, "No");
        if (!crn.isEmpty()) {
            JsonObject connection = find("connections", "CrnNo", crn);
            if (connection == null || (customer != null && !owns(customer, connection))) {
                return envelope(failure("No connection found for CRN " + crn + "."));
            }
            JsonObject row = copy(connection, "ConnectionID", "ConnectionName", "Address", "FormNo", "CrnNo", "IdentificationNo",
                    "MeterNo", "MobileNo2", "MobileNo3", "EmailID1", "EmailID2", "AadharNo", "City");
            JsonObject changes = profiles.getOrDefault(s(connection, "ConnectionID"), new JsonObject());
            for (String key : changes.keySet()) {
                row.add(key, changes.get(key));
            }
            row.addProperty("ApplicantPhoto", site() + "ApplicantPhoto.aspx?id=" + s(connection, "ConnectionID"));
            return envelope(row);
        }
        String cid = param(p, "CID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject connection : findAll("connections", "CustomerID", param(p, "customerID"))) {
            if (cid.isEmpty() || cid.equals(s(connection, "CID"))) {
                rows.add(copy(connection, "ConnectionID", "CrnNo", "CID", "ConnectionName", "Address", "City"));
            }
        }
        return rows.isEmpty() ? envelope(failure("No connection found.")) : envelope(rows.toArray(new JsonObject[0]));
    }

    /** Method 72: the connections registered to a mobile number (find new CRN, before login). */
    private static JsonObject connectionsOfMobile(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject connection : findAll("connections", "MobileNo", param(p, "MobileNo"))) {
            rows.add(copy(connection, "ConnectionID", "CrnNo", "Address", "City"));
        }
        return rows.isEmpty() ? envelope(failure("No connection is registered to mobile number " + param(p, "MobileNo") + "."))
                : envelope(rows.toArray(new JsonObject[0]));
    }

    /** Method 71: registers a connection of the customer for e-bills, once. */
    private static JsonObject registerEBill(Map<String, String> p) {
        JsonObject customer = find("customers", "CustomerID", param(p, "customerid"));
        JsonObject connection = find("connections", "ConnectionID", param(p, "ConnectionID"));
        if (customer == null || !owns(customer, connection)) {
            return envelope(failure("Connection not found, not registered for e-bill."));
        }
        if (eBills.contains(s(connection, "ConnectionID"))) {
            return envelope(failure("CRN " + s(connection, "CrnNo") + " is already registered for e-bill."));
        }
        eBills.add(s(connection, "ConnectionID"));
        JsonObject row = success();
        row.addProperty("Response", "CRN " + s(connection, "CrnNo") + " is registered for e-bill.");
        return envelope(row);
    }

    /** Method 36: stores the profile changes of a connection of the customer. */
    private static JsonObject changeProfile(Map<String, String> p) {
        JsonObject customer = find("customers", "CustomerID", param(p, "CustomerID"));
        JsonObject connection = find("connections", "ConnectionID", param(p, "ConnectionID"));
        if (customer == null || !owns(customer, connection)) {
            return envelope(failure("Connection not found, the profile was not updated."));
        }
        JsonObject changes = new JsonObject();
        String address = param(p, "address"), city = ", " + s(connection, "City");
        // The app shows the address and city joined, and sends that text back.
        changes.addProperty("Address", address.endsWith(city) ? address.substring(0, address.length() - city.length()) : address);
        changes.addProperty("MobileNo2", param(p, "MobileNo2"));
        changes.addProperty("MobileNo3", param(p, "MobileNo3"));
        changes.addProperty("EmailID1", param(p, "emailid1"));
        changes.addProperty("EmailID2", param(p, "emailid2"));
        changes.addProperty("AadharNo", param(p, "aadharno"));
        if (!param(p, "ApplicantPhoto").isEmpty()) {
            photos.put(s(connection, "ConnectionID"), param(p, "ApplicantPhoto"));
        }
        profiles.put(s(connection, "ConnectionID"), changes);
        JsonObject row = success();
        row.addProperty("Response", "Profile updated successfully for CRN " + s(connection, "CrnNo") + ".");
        return envelope(row);
    }

    /** Method 70: stores the meter reading, with the meter's photo, of a connection of the customer. */
    private static JsonObject submitMeterReading(Map<String, String> p) {
        JsonObject customer = find("customers", "CustomerID", param(p, "CustomerID"));
        JsonObject connection = find("connections", "ConnectionID", param(p, "ConnectionID"));
        if (customer == null || !owns(customer, connection)) {
            return envelope(failure("Connection not found, the reading was not submitted."));
        }
        if (param(p, "Reading").isEmpty() || param(p, "MeterPhoto").isEmpty()) {
            return envelope(failure("Please enter the reading and take a photo of the meter."));
        }
        JsonObject reading = new JsonObject();
        reading.addProperty("Reading", param(p, "Reading"));
        reading.addProperty("ReadingDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        reading.addProperty("MeterPhoto", param(p, "MeterPhoto"));
        meterReadings.put(s(connection, "ConnectionID"), reading);
        JsonObject row = success();
        row.addProperty("Response", "Meter reading " + param(p, "Reading") + " submitted for CRN " + s(connection, "CrnNo") + ", meter " + s(connection, "MeterNo") + ".");
        return envelope(row);
    }

    // ---- bills and payment ----

    /** Method 46: the latest bill of the CRN, when it is not fully paid. */
    private static JsonObject dueBill(Map<String, String> p) {
        String crn = param(p, "no");
        JsonObject connection = find("connections", "CrnNo", crn);
        if (connection == null) {
            return envelope(failure("No connection found for CRN " + crn + "."));
        }
        List<JsonObject> bills = findAll("bills", "ConnectionID", s(connection, "ConnectionID"));
        JsonObject row = bills.isEmpty() ? null : bill(bills.get(bills.size() - 1));
        if (row == null || s(row, "PaymentStatus").equals("Paid")) {
            return envelope(failure("No amount is due for CRN " + crn + "."));
        }
        row.addProperty("Response", "Bill " + s(row, "BillNo") + " is due.");
        return envelope(row);
    }

    /** Method 47: payment details of a bill; the payment itself is not confirmed here, so the bill stays unpaid. */
    private static JsonObject paymentDetails(Map<String, String> p) {
        JsonObject stored = find("bills", "TransactionID", param(p, "TransactionID"));
        if (stored == null || !s(stored, "ConnectionID").equals(param(p, "Connectionid"))) {
            return envelope(failure("No bill found for transaction " + param(p, "TransactionID") + "."));
        }
        if (!param(p, "Amount").matches("[0-9]+(\\.[0-9]{1,2})?") || new BigDecimal(param(p, "Amount")).signum() <= 0) {
            return envelope(failure("Please enter a valid amount."));
        }
        JsonObject row = success();
        row.addProperty("Response", "Payment details of Rs. " + param(p, "Amount") + " by " + param(p, "PaymentMode") + " for bill "
                + s(stored, "BillNo") + " received. The bill stays unpaid until the payment is confirmed.");
        return envelope(row);
    }

    /** Method 40: the bills of a connection, newest first. */
    private static JsonObject bills(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stored : findAll("bills", "ConnectionID", param(p, "connectionid"))) {
            rows.add(0, copy(bill(stored), "TransactionID", "BillNo", "BillDate", "ConnectionName", "NetAmount", "LPS", "GrossAmount", "DueDate", "PaymentStatus"));
        }
        return rows.isEmpty() ? envelope(failure("No bill found.")) : envelope(rows.toArray(new JsonObject[0]));
    }

    /** Method 50: every figure of one bill. */
    private static JsonObject billDetails(Map<String, String> p) {
        JsonObject stored = find("bills", "TransactionID", param(p, "transactionid"));
        return stored == null ? envelope(failure("No bill found for transaction " + param(p, "transactionid") + ".")) : envelope(bill(stored));
    }

    /**
     * A bill with its connection's fields and its figures worked out from the readings, the
     * tariff and the receipts against it. Amounts due are whole rupees.
     */
    static JsonObject bill(JsonObject stored) {
        JsonObject connection = find("connections", "ConnectionID", s(stored, "ConnectionID"));
        JsonObject tariff = data.getAsJsonObject("tariffs").getAsJsonObject(s(connection, "TariffCode"));
        JsonObject row = copy(connection, "ConnectionID", "ConnectionName", "HouseNo", "Address", "FormNo", "CrnNo", "CoName", "MeterNo",
                "MeterMake", "MeterMultiplier", "ConversionFactor", "TariffCode", "MobileNo", "BillGroup");
        row.addProperty("EmailID", s(connection, "EmailID1"));
        for (String key : stored.keySet()) {
            row.add(key, stored.get(key));
        }
        BigDecimal consumption = money(dec(stored, "CurrentReading").subtract(dec(stored, "PreviousReading"))
                .multiply(dec(connection, "MeterMultiplier")).multiply(dec(connection, "ConversionFactor")));
        BigDecimal total = consumption.add(dec(stored, "OldMeterConsumption"));
        BigDecimal gas = money(total.multiply(dec(tariff, "PngConsumptionCost")));
        BigDecimal network = money(total.multiply(dec(tariff, "NetworkTariff")));
        BigDecimal minimum = dec(tariff, "MMC").subtract(gas).subtract(network).max(BigDecimal.ZERO);
        BigDecimal rent = dec(tariff, "Rent");
        BigDecimal emi = dec(connection, "EMI");
        BigDecimal gst = money(rent.add(minimum).multiply(dec(tariff, "GstPercent")).movePointLeft(2));
        BigDecimal tcs = money(gas.add(network).multiply(dec(tariff, "TcsPercent")).movePointLeft(2));
        BigDecimal net = gas.add(network).add(minimum).add(rent).add(emi).add(gst).add(tcs).add(dec(stored, "Arrears"))
                .add(dec(stored, "AdjustmentTotal")).add(dec(stored, "ProvisionalTotal")).setScale(0, RoundingMode.HALF_UP);
        BigDecimal lps = net.multiply(dec(tariff, "LpsPercent")).movePointLeft(2).setScale(0, RoundingMode.HALF_UP);
        Object[] figures = {"Consumption", consumption, "TotalConsumption", total, "PngConsumptionCost", dec(tariff, "PngConsumptionCost"),
                "NetworkTariff", dec(tariff, "NetworkTariff"), "MMC", dec(tariff, "MMC"), "CurrentPC", gas, "CurrentNT", network,
                "CurrentMC", minimum, "CurrentRent", rent, "NetRent", rent, "CurrentEMI", emi, "NetEMI", emi, "CurrentGST", gst, "CurrentTCS", tcs};
        for (int i = 0; i < figures.length; i += 2) {
            row.addProperty((String) figures[i], money((BigDecimal) figures[i + 1]).toPlainString());
        }
        row.addProperty("NetAmount", net.intValue());
        row.addProperty("LPS", lps.intValue());
        row.addProperty("GrossAmount", net.add(lps).intValue());
        BigDecimal received = BigDecimal.ZERO;
        for (JsonObject receipt : allReceipts()) {
            if (s(receipt, "TransactionID").equals(s(stored, "TransactionID"))) {
                received = received.add(dec(receipt, "Amount"));
            }
        }
        BigDecimal payable = net.subtract(received).max(BigDecimal.ZERO);
        row.addProperty("Payable", money(payable).toPlainString());
        row.addProperty("PaymentStatus", payable.signum() == 0 ? "Paid" : received.signum() > 0 ? "Partly paid" : "Unpaid");
        return row;
    }

    // ---- receipts and TDS ----

    /** Method 37: the receipts of a connection, newest first; with receiptid only that one. */
    private static JsonObject receipts(Map<String, String> p) {
        String connectionId = param(p, "ConnectionID", "connectionid");
        String receiptId = param(p, "receiptid");
        JsonObject connection = find("connections", "ConnectionID", connectionId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject receipt : allReceipts()) {
            if (connection != null && s(receipt, "ConnectionID").equals(connectionId) && (receiptId.isEmpty() || receiptId.equals(s(receipt, "ReceiptNo")))) {
                JsonObject row = copy(receipt, "ReceiptNo", "TransactionID", "Amount", "Mode", "InstrumentNo", "InstrumentDate",
                        "TransactionType", "BankReferenceNo", "IssuedBy", "Stamp");
                row.addProperty("ConnectionNo", connectionId);
                for (String key : new String[]{"CrnNo", "ConnectionName", "Society", "Address"}) {
                    row.addProperty(key, s(connection, key));
                }
                rows.add(0, row);
            }
        }
        return rows.isEmpty() ? envelope(failure("No receipt found.")) : envelope(rows.toArray(new JsonObject[0]));
    }

    private static List<JsonObject> allReceipts() {
        List<JsonObject> all = findAll("receipts", null, null);
        all.addAll(tdsReceipts);
        return all;
    }

    /**
     * Method 62: the TDS still to be issued on the latest bill of the connection with this CID
     * (the stored CID is sent as connectionid); Status "2" where TDS does not apply or is issued.
     */
    private static JsonObject tdsDetails(Map<String, String> p) {
        String cid = param(p, "connectionid");
        JsonObject connection = find("connections", "CID", cid);
        if (connection == null) {
            return envelope(failure("No connection found for CID " + cid + "."));
        }
        JsonObject customer = find("customers", "CustomerID", s(connection, "CustomerID"));
        List<JsonObject> bills = findAll("bills", "ConnectionID", s(connection, "ConnectionID"));
        if (!s(customer, "IsTdsToBeDeduct").equals("1") || bills.isEmpty()) {
            return envelope(notApplicable("TDS is not applicable for this connection."));
        }
        JsonObject bill = bill(bills.get(bills.size() - 1));
        BigDecimal max = money(dec(bill, "NetAmount").multiply(dec(customer, "TdsPercent")).movePointLeft(2));
        for (JsonObject receipt : tdsReceipts) {
            if (s(receipt, "TransactionID").equals(s(bill, "TransactionID"))) {
                max = max.subtract(dec(receipt, "Amount"));
            }
        }
        if (max.signum() <= 0) {
            return envelope(notApplicable("TDS for bill " + s(bill, "BillNo") + " has already been issued."));
        }
        JsonObject row = copy(bill, "ConnectionID", "ConnectionName", "HouseNo", "CrnNo", "CoName", "MeterNo", "TariffCode", "MobileNo",
                "TransactionID", "BillNo");
        row.addProperty("Payable", max.toPlainString());
        row.addProperty("MaxPayable", max.toPlainString());
        return envelope(row);
    }

    private static JsonObject notApplicable(String response) {
        JsonObject row = failure(response);
        row.addProperty("Status", "2");
        return row;
    }

    /** Method 63: issues a TDS receipt (PaymentType 1 full, 2 part) on the bill method 62 offers. */
    private static JsonObject issueTds(Map<String, String> p) {
        JsonObject details = tdsDetails(p);
        JsonObject bill = details.getAsJsonArray("Data").get(0).getAsJsonObject();
        if (!s(bill, "Status").equals("1")) {
            return details;
        }
        BigDecimal max = dec(bill, "MaxPayable");
        String amount = param(p, "Amount");
        if (!param(p, "TransactionID").equals(s(bill, "TransactionID"))) {
            return envelope(failure("TDS can be issued only for the latest bill, transaction " + s(bill, "TransactionID") + "."));
        }
        if (!amount.matches("[0-9]+(\\.[0-9]{1,2})?") || new BigDecimal(amount).signum() <= 0 || new BigDecimal(amount).compareTo(max) > 0) {
            return envelope(failure("TDS amount must be more than 0 and at most Rs. " + max.toPlainString() + "."));
        }
        if (!param(p, "PaymentType").equals(new BigDecimal(amount).compareTo(max) == 0 ? "1" : "2")) {
            return envelope(failure("Payment type does not match the amount."));
        }
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        JsonObject receipt = new JsonObject();
        receipt.addProperty("ReceiptNo", "TDS" + (1001 + tdsReceipts.size()));
        receipt.addProperty("ConnectionID", s(bill, "ConnectionID"));
        receipt.addProperty("TransactionID", s(bill, "TransactionID"));
        receipt.addProperty("Amount", money(new BigDecimal(amount)).toPlainString());
        receipt.addProperty("Mode", "TDS");
        receipt.addProperty("InstrumentNo", "");
        receipt.addProperty("InstrumentDate", now.substring(0, 10));
        receipt.addProperty("TransactionType", "TDS");
        receipt.addProperty("BankReferenceNo", "");
        receipt.addProperty("IssuedBy", "Mobile App");
        receipt.addProperty("Stamp", now);
        tdsReceipts.add(receipt);
        JsonObject row = success();
        row.addProperty("ReferenceID", s(receipt, "ReceiptNo"));
        row.addProperty("Response", "TDS receipt of Rs. " + s(receipt, "Amount") + " issued for bill " + s(bill, "BillNo") + ".");
        return envelope(row);
    }

    // ---- service requests ----

    /** Method 33: stores a service request of a connection; the charges come from the category, the total as posted. */
    private static JsonObject submitServiceRequest(Map<String, String> p) {
        JsonObject connection = find("connections", "ConnectionID", param(p, "connectionid"));
        JsonObject customer = find("customers", "CustomerID", param(p, "customerid"));
        JsonObject category = find("complaintCategories", "ComplaintCategoryID", param(p, "ComplaintCategoryID"));
        if (connection == null || (customer != null && !owns(customer, connection))) {
            return envelope(failure("Connection not found, the request was not registered."));
        }
        if (category == null) {
            return envelope(failure("Please select a complaint category."));
        }
        BigDecimal charges = dec(category, "VisitingCharges");
        BigDecimal gst = money(charges.multiply(new BigDecimal(18)).movePointLeft(2));
        JsonObject request = copy(connection, "ConnectionID", "CrnNo");
        request.remove("Status");
        request.addProperty("CustomerSRID", "SR" + (1001 + serviceRequests.size()));
        request.addProperty("RegistrationDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        request.addProperty("ComplaintCategoryID", s(category, "ComplaintCategoryID"));
        request.addProperty("ComplaintCategory", s(category, "ComplaintCategory"));
        request.addProperty("VisitingCharges", money(charges).toPlainString());
        request.addProperty("GstValue", gst.toPlainString());
        request.addProperty("VisitingTotalAmount", money(new BigDecimal(param(p, "TotalAmount"))).toPlainString());
        request.addProperty("ServiceStatus", "Registered");
        request.addProperty("MobileNo", param(p, "MobileNo"));
        request.addProperty("Remarks", param(p, "Remarks"));
        serviceRequests.add(request);
        JsonObject row = success();
        row.addProperty("Response", "Service request " + s(request, "CustomerSRID") + " registered for CRN " + s(connection, "CrnNo") + ".");
        return envelope(row);
    }

    /** Method 53: the service requests of a connection, newest first. */
    private static JsonObject serviceRequests(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject request : serviceRequests) {
            if (s(request, "ConnectionID").equals(param(p, "ConnectionID"))) {
                JsonObject row = success();
                for (String key : request.keySet()) {
                    row.add(key, request.get(key));
                }
                rows.add(0, row);
            }
        }
        return rows.isEmpty() ? envelope(failure("No service request found.")) : envelope(rows.toArray(new JsonObject[0]));
    }

    // ---- new connection ----

    /** Method 81: stores a new connection's registration (its OTP must be the one method 4 sent the mobile) and answers its number. */
    private static JsonObject registerConnection(Map<String, String> p) {
        if (!param(p, "OTP").equals(otps.get(param(p, "MobileNo"))) || !param(p, "MobileNo").matches("[6-9][0-9]{9}")) {
            return envelope(failure("Invalid OTP, please enter the OTP sent to you."));
        }
        if (param(p, "SocietyID").isEmpty() || param(p, "HouseNo").isEmpty()) {
            return envelope(failure("Please enter the address of the new connection."));
        }
        JsonObject registration = new JsonObject();
        for (String key : p.keySet()) {
            registration.addProperty(key, param(p, key));
        }
        registration.addProperty("RegistrationNo", "PNG" + (260001 + registrations.size()));
        registrations.add(registration);
        otps.remove(param(p, "MobileNo"));
        JsonObject row = success();
        row.addProperty("Response", "Registration submitted. Your registration no. is " + s(registration, "RegistrationNo") + ".");
        return envelope(row);
    }

    // ---- lists, menu and pages ----

    /** A list from the data, each row with Status "1". */
    private static JsonObject list(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : findAll(name, null, null)) {
            JsonObject row = success();
            for (String key : item.keySet()) {
                row.add(key, item.get(key));
            }
            rows.add(row);
        }
        return envelope(rows.toArray(new JsonObject[0]));
    }

    /** Method 67: the CNG and PNG menus, each category with the pages of its content. */
    private static JsonObject menu() {
        JsonArray menus = new JsonArray();
        for (JsonElement m : data.getAsJsonArray("menu")) {
            JsonObject menu = new JsonObject();
            menu.addProperty("MenuName", s(m.getAsJsonObject(), "MenuName"));
            JsonArray subMenu = new JsonArray();
            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("SubMenu")) {
                JsonObject category = new JsonObject();
                category.addProperty("CategoryName", s(c.getAsJsonObject(), "CategoryName"));
                JsonArray pages = new JsonArray();
                for (JsonElement id : c.getAsJsonObject().getAsJsonArray("Pages")) {
                    JsonObject page = new JsonObject();
                    page.addProperty("ContentID", id.getAsString());
                    page.addProperty("ContentTitle", s(data.getAsJsonObject("pages").getAsJsonObject(id.getAsString()), "Title"));
                    pages.add(page);
                }
                category.add("PageList", pages);
                subMenu.add(category);
            }
            menu.add("SubMenu", subMenu);
            menus.add(menu);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "1");
        answer.add("Data", menus);
        return answer;
    }

    private static void frontPage(HttpExchange exchange, String pid) throws IOException {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(pid);
        if (page == null) {
            notFound(exchange, "No page " + pid);
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", bytes(html(s(page, "Title"), s(page, "Html"))));
    }

    /** The payment gateway is not rebuilt: a plain page that shows the bill and answers unpaid. */
    private static void payLink(HttpExchange exchange, String tid) throws IOException {
        JsonObject stored = find("bills", "TransactionID", tid);
        if (stored == null) {
            notFound(exchange, "No bill for transaction " + tid);
            return;
        }
        JsonObject bill = bill(stored);
        send(exchange, 200, "text/html; charset=utf-8", bytes(html("Pay bill " + s(bill, "BillNo"),
                "<p>CRN " + s(bill, "CrnNo") + ", " + s(bill, "ConnectionName") + "</p><p>Amount payable: Rs. " + s(bill, "Payable")
                        + "</p><p>Payment status: Unpaid. The payment gateway is not available, no payment was made.</p>")));
    }

    private static void billPdf(HttpExchange exchange, String tid) throws IOException {
        JsonObject stored = find("bills", "TransactionID", tid);
        if (stored == null) {
            notFound(exchange, "No bill for transaction " + tid);
            return;
        }
        JsonObject bill = bill(stored);
        send(exchange, 200, "application/pdf", pdf("Gas bill " + s(bill, "BillNo"), "CRN: " + s(bill, "CrnNo"),
                "Name: " + s(bill, "ConnectionName"), "Bill date: " + s(bill, "BillDate") + "   Due date: " + s(bill, "DueDate"),
                "Consumption: " + s(bill, "TotalConsumption") + " SCM", "Net amount: Rs. " + s(bill, "NetAmount"),
                "Amount after due date: Rs. " + s(bill, "GrossAmount"), "Status: " + s(bill, "PaymentStatus")));
    }

    private static void receiptPdf(HttpExchange exchange, String refid) throws IOException {
        for (JsonObject receipt : allReceipts()) {
            if (refid.equals(s(receipt, "ReceiptNo"))) {
                JsonObject connection = find("connections", "ConnectionID", s(receipt, "ConnectionID"));
                send(exchange, 200, "application/pdf", pdf("Payment receipt " + s(receipt, "ReceiptNo"), "CRN: " + s(connection, "CrnNo"),
                        "Name: " + s(connection, "ConnectionName"), "Date: " + s(receipt, "Stamp"), "Amount: Rs. " + s(receipt, "Amount"),
                        "Mode: " + s(receipt, "Mode") + " " + s(receipt, "InstrumentNo"), "Against transaction: " + s(receipt, "TransactionID")));
                return;
            }
        }
        notFound(exchange, "No receipt " + refid);
    }

    /** The photo stored by 36 for a connection. */
    private static void photo(HttpExchange exchange, String connectionId) throws IOException {
        if (!photos.containsKey(connectionId)) {
            notFound(exchange, "No photo for connection " + connectionId);
            return;
        }
        send(exchange, 200, "image/jpeg", Base64.getMimeDecoder().decode(photos.get(connectionId)));
    }

    /** A one-page PDF (Helvetica) holding the lines of text. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    // ---- helpers ----

    /** The site's address the app gets from method 48 (WebsiteUrl). */
    public static String site() {
        return data.getAsJsonObject("websites").get("1003").getAsString();
    }

    /** The first of the names the request carries (callers differ in case), trimmed, or "". */
    private static String param(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.get(name) != null) {
                return p.get(name).trim();
            }
        }
        return "";
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal dec(JsonObject o, String key) {
        return s(o, key).isEmpty() ? BigDecimal.ZERO : new BigDecimal(s(o, key));
    }

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /** The rows of a data list whose key has the value (all rows when key is null). */
    static List<JsonObject> findAll(String list, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (key == null || (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), key)))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    static JsonObject find(String list, String key, String value) {
        List<JsonObject> rows = findAll(list, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean owns(JsonObject customer, JsonObject connection) {
        return connection != null && s(connection, "CustomerID").equals(s(customer, "CustomerID"));
    }

    /** A success row with the given fields of the object. */
    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject row = success();
        for (String key : keys) {
            row.add(key, from.has(key) ? from.get(key) : new JsonPrimitive(""));
        }
        return row;
    }

    static JsonObject success() {
        JsonObject row = new JsonObject();
        row.addProperty("Status", "1");
        return row;
    }

    static JsonObject failure(String response) {
        JsonObject row = new JsonObject();
        row.addProperty("Status", "0");
        row.addProperty("Response", response);
        return row;
    }

    static JsonObject envelope(JsonObject... rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", array);
        return answer;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void notFound(HttpExchange exchange, String message) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", bytes(message));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
