/*
 * Builds a new Apache HttpClient for each caller, with connect and read timeouts and a route
 * planner that checks Global.API_SERVER every time a route is chosen. While API_SERVER is null the
 * default planner decides; once it is set, each connection goes straight to that scheme, host and
 * port, whatever host the request URL names.
 */
package com.obbeza.service.network;

import com.obbeza.Global;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * 创建HttpClient；Global.API_SERVER设置时所有请求都发往该服务器
 */
public enum HttpClientFactory {
    INSTANCE;

    /**
     * Milliseconds, used for both the connect and the socket read timeout.
     */
    private static final int TIMEOUT = 15000;

    public HttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient() {
            @Override
            protected HttpRoutePlanner createHttpRoutePlanner() {
                final HttpRoutePlanner planner = super.createHttpRoutePlanner();
                return new HttpRoutePlanner() {
                    @Override
                    public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
                            throws org.apache.http.HttpException {
                        if (Global.API_SERVER == null) {
                            return planner.determineRoute(target, request, context);
                        }
                        URI server = URI.create(Global.API_SERVER);
                        return new HttpRoute(new HttpHost(server.getHost(), server.getPort(), server.getScheme()));
                    }
                };
            }
        };
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        return client;
    }
}
