/*
 * Stand-in for the app's web service, which cannot be had here: it answers on loopback the REST
 * and SOAP calls that GetDevotionalsFromLive and WebServiceCallLive make, computed from the small
 * data file stubs/devotionals.json.
 */
package devotionalservice;

import com.google.gson.Gson;
import com.quararen.dailydevotional.Devotional;
import com.quararen.dailydevotional.DevotionalType;
import com.quararen.dailydevotional.InsertIPAddress;
import com.quararen.dailydevotional.NewVersion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class DevotionalService {
    public static final String DATA_FILE = "stubs/devotionals.json";
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The data file: the latest version with its release content, and the devotionals. */
    private static class Data {
        String LatestVersion;
        String ReleaseContent;
        List<Devotional> Devotionals;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;
    /** Each registration of a user's address, as printed. */
    public final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

    /** Starts serving on the given loopback port; 0 takes a free one. */
    public DevotionalService(int port) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(DATA_FILE)), "UTF-8"), Data.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/AppMedia/", this::handle);
        server.createContext("/api/Common/", this::handle);
        server.start();
    }

    /** The host:port to give the app as its dailydevotional.host. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The day's devotional: the day of the year picks it, cycling through the data. */
    public Devotional today(int day, int month) {
        int dayOfYear = LocalDate.of(LocalDate.now().getYear(), month, day).getDayOfYear();
        return data.Devotionals.get((dayOfYear - 1) % data.Devotionals.size());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(exchange.getRequestMethod()) && contentType != null && contentType.startsWith("text/xml")) {
                body = soap(exchange);
            } else {
                body = rest(exchange);
            }
        } catch (Exception e) {
            status = 400;
            body = e.toString();
        }
        if (body == null) {
            status = 404;
            body = "No such call: " + exchange.getRequestURI();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The JSON calls, each named by its path; null for a path that names none. */
    private String rest(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        // "", "api", the context, the method, then the method's arguments
        String call = path.length > 3 ? path[2] + "/" + path[3] + "/" + (path.length - 4) : "";
        switch (call) {
            case "AppMedia/GetNewTodaysDevotional/2":
                return gson.toJson(Collections.singletonList(today(Integer.parseInt(path[4]), Integer.parseInt(path[5]))));
            case "AppMedia/GetDevotionalsbySearchCriteria/1":
                return gson.toJson(search(URLDecoder.decode(path[4], "UTF-8").toLowerCase()));
            case "AppMedia/GetNewDevotionalsbyFavourites/1":
                return gson.toJson(favourites(URLDecoder.decode(path[4], "UTF-8").split(",")));
            case "Common/CheckLatestVersion/3":
                NewVersion newVersion = new NewVersion();
                newVersion.isAvailable = compareVersions(URLDecoder.decode(path[6], "UTF-8"), data.LatestVersion) < 0;
                newVersion.ReleaseContent = newVersion.isAvailable ? data.ReleaseContent : "";
                return gson.toJson(newVersion);
            case "Common/InsertAppUserIPAddress/0":
                InsertIPAddress user = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), InsertIPAddress.class);
                return register("ProductId=" + user.ProductId + " CompanyId=" + user.CompanyId + " IPAddress=" + user.IPAddress);
            default:
                return null;
        }
    }

    private List<DevotionalType> search(String text) {
        List<DevotionalType> found = new ArrayList<DevotionalType>();
        for (Devotional d : data.Devotionals) {
            for (DevotionalType part : new DevotionalType[]{part(d, "M"), part(d, "E")}) {
                if ((part.strDevotionalReadingTitle + "\n" + part.strDevotionalReading + "\n" + part.strDevotionalText).toLowerCase().contains(text)) {
                    found.add(part);
                }
            }
        }
        return found;
    }

    /** The parts named by ID-Type pairs such as "3-M"; pairs that name nothing are passed over. */
    private List<DevotionalType> favourites(String[] pairs) {
        List<DevotionalType> found = new ArrayList<DevotionalType>();
        for (String pair : pairs) {
            String[] idType = pair.split("-");
            for (Devotional d : data.Devotionals) {
                if (idType.length == 2 && String.valueOf(d.iDevotionalID).equals(idType[0]) && idType[1].matches("[ME]")) {
                    found.add(part(d, idType[1]));
                }
            }
        }
        return found;
    }

    private static DevotionalType part(Devotional d, String type) {
        return type.equals("M")
                ? new DevotionalType(d.iDevotionalID, d.strDevotionalMorningReadingTitle, d.strDevotionalMorningReading, d.strDevotionalMorningText, "M")
                : new DevotionalType(d.iDevotionalID, d.strDevotionalEveningReadingTitle, d.strDevotionalEveningReading, d.strDevotionalEveningText, "E");
    }

    /** Compares dotted version numbers part by part: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = (i < pa.length ? Integer.parseInt(pa[i]) : 0) - (i < pb.length ? Integer.parseInt(pb[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private String register(String line) {
        registrations.add(line);
        System.out.println("DevotionalService: registered " + line);
        return "true";
    }

    /** The SOAP 1.1 form of the Common methods: the method is the body's first element. */
    private String soap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element call = firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody())
                .getElementsByTagNameNS(SOAP_ENV, "Body").item(0));
        String method = call.getLocalName();
        String result;
        if (method.equals("CheckLatestVersion")) {
            result = data.LatestVersion;
        } else if (method.equals("InsertAppUserIPAddress")) {
            result = register("AppName=" + argument(call, "strAppName") + " IPAddress=" + argument(call, "strIPAddress"));
        } else {
            return null;
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private static String argument(Element call, String name) {
        for (Node n = firstElement(call); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return "";
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }
}
