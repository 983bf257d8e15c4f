/*
 * Sends requests through a fresh HttpClient from HttpClientFactory and turns JSON replies into
 * typed objects with one shared Jackson mapper. GET helpers build a query string and parse the
 * reply as a JsonResult of a class or of a list of it. POST helpers send a form or multipart body,
 * add the device header from sign, and parse the reply as a map from string keys to the given
 * class. Every path ends in execute, which adds the session cookie, turns a non-200 status, a
 * parse failure or any exception into an absent result, and always shuts the client down.
 */
package com.obbeza.service.network;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.base.Optional;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 网络请求工具：GET返回JsonResult，POST（带设备信息签名）返回Map
 */
public class HttpClientUtils {

    /**
     * Created on the first getInstance call and returned on later calls; the private constructor
     * keeps other classes from making their own.
     */
    private static HttpClientUtils instance;

    /**
     * Unknown JSON keys are skipped instead of failing the parse, so replies with extra fields
     * still bind to the models.
     */
    private final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private HttpClientUtils() {
    }

    public static HttpClientUtils getInstance() {
        if (instance == null) {
            instance = new HttpClientUtils();
        }
        return instance;
    }

    public <T> Optional<JsonResult<T>> getUnsignedByData(String url, Map<String, String> queryString, Class<T> cls) {
        // E.g. cls = CityAboutUsModel builds JsonResult<CityAboutUsModel>, so the reply's data
        // object binds to that class.
        JavaType type = objectMapper.getTypeFactory().constructParametricType(JsonResult.class, cls);
        return execute(new HttpGet(getUrl(url, queryString)), type);
    }

    public <T> Optional<JsonResult<List<T>>> getUnsignedListByData(String url, Map<String, String> queryString, Class<T> cls) {
        TypeFactory typeFactory = objectMapper.getTypeFactory();
        // The nested collection type makes the data array a List of cls objects; without it
        // Jackson would produce a list of maps.
        JavaType type = typeFactory.constructParametricType(JsonResult.class,
                typeFactory.constructCollectionType(List.class, cls));
        return execute(new HttpGet(getUrl(url, queryString)), type);
    }

    public <T> Optional<Map<String, T>> getUnsignedMap(String url, Map<String, String> queryString, Class<T> cls) {
        return SelectCity.getInstance().getUnsignedMap(url, queryString, cls);
    }

    /**
     * 表单POST，带设备信息
     */
    public <T> Optional<Map<String, T>> postSignedMap(String url, Map<String, String> params, Class<T> cls) {
        HttpPost post = new HttpPost(url);
        try {
            // The form body follows the map's iteration order; if building it throws, the request
            // is never sent and the result is absent.
            post.setEntity(new UrlEncodedFormEntity(toPairs(params), HTTP.UTF_8));
        } catch (Exception e) {
            return Optional.absent();
        }
        return execute(sign(post), mapType(cls));
    }

    /**
     * multipart POST，File值作为文件上传，带设备信息
     */
    public <T> Optional<Map<String, T>> postFileSignedMap(String url, Map<String, Object> params, Class<T> cls) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType text = ContentType.create("text/plain", HTTP.UTF_8);
        // params must be non-null. Null values are dropped, File values go as binary parts, and
        // any other value is sent as its toString text in UTF-8.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                builder.addBinaryBody(entry.getKey(), (File) entry.getValue());
            } else if (entry.getValue() != null) {
                builder.addTextBody(entry.getKey(), entry.getValue().toString(), text);
            }
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        return execute(sign(post), mapType(cls));
    }

    private JavaType mapType(Class<?> cls) {
        // The reply must be a JSON object; keys stay strings and each value is converted to cls.
        return objectMapper.getTypeFactory().constructMapType(Map.class, String.class, cls);
    }

    private List<NameValuePair> toPairs(Map<String, String> params) {
        List<NameValuePair> pairs = new LinkedList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return pairs;
    }

    private String getUrl(String url, Map<String, String> queryString) {
        // The '?' is always added, so a null or empty map gives "url?"; "/list" with {"page":"2"}
        // gives "/list?page=2", with values form-encoded as UTF-8.
        return url + "?" + URLEncodedUtils.format(toPairs(queryString), HTTP.UTF_8);
    }

    /**
     * 把设备信息放到名为DeviceParamsDB.header的请求头里
     */
    private HttpRequestBase sign(HttpRequestBase request) {
        // LinkedHashMap keeps the JSON keys in insertion order, and any field still null is
        // written as JSON null; systemVersion, deviceMode, deviceSize and appVersion come from
        // Global.onCreate.
        Map<String, String> device = new LinkedHashMap<String, String>();
        device.put("platform", DeviceParamsDB.platform);
        device.put("systemVersion", DeviceParamsDB.systemVersion);
        device.put("deviceMode", DeviceParamsDB.deviceMode);
        device.put("appid", DeviceParamsDB.appid);
        device.put("appVersion", DeviceParamsDB.appVersion);
        device.put("clientid", DeviceParamsDB.clientid);
        device.put("deviceSize", DeviceParamsDB.deviceSize);
        try {
            request.setHeader(DeviceParamsDB.header, objectMapper.writeValueAsString(device));
        } catch (Exception e) {
            Log.e("HttpClientUtils-->sign", String.valueOf(e.getMessage()));
        }
        return request;
    }

    private <R> Optional<R> execute(HttpRequestBase request, JavaType type) {
        Log.d("HttpClientUtils-->execute", request.getURI().toString());
        HttpClient client = HttpClientFactory.INSTANCE.createHttpClient();
        // The PHPSESSID cookie is added only after Global.SESSION_ID has been set; otherwise no
        // Cookie header is sent.
        if (Global.SESSION_ID != null) {
            request.setHeader("Cookie", "PHPSESSID=" + Global.SESSION_ID);
        }
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return Optional.absent();
            }
            String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            R value = objectMapper.readValue(result, type);
            // fromNullable turns a body that parses to null into absent rather than a present
            // null.
            return Optional.fromNullable(value);
        } catch (Exception e) {
            Log.e("HttpClientUtils-->execute", String.valueOf(e.getMessage()));
            return Optional.absent();
        } finally {
            // Each call owns its client, so shutting its connection manager releases only this
            // request's connections.
            client.getConnectionManager().shutdown();
        }
    }
}
