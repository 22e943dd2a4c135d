/*
 * Gives every test class one shared in-process Jetty server and sends it GET requests with the JDK
 * HttpClient. Tests in the same JVM can therefore also reach the server's singletons directly.
 */
package com.fr.web;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** Starts the server once on a free port with stubs/env, and sends it GET requests. */
public final class ReportServerClient {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static String base;

    public static HttpResponse<String> get(String query, String... headers) throws Exception {
        // The class lock lets tests that run in parallel start the server only once. Port 0 lets
        // Jetty pick a free port, which is then read back from the first connector.
        synchronized (ReportServerClient.class) {
            if (base == null) {
                Server server = ReportServer.start("stubs/env", 0);
                base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ReportServer?";
            }
        }
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + query));
        if (headers.length > 0) {
            // Headers are passed as name, value pairs, and the builder rejects a list of odd
            // length.
            request.headers(headers);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
