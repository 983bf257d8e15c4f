/*
 * Fetches JSON over HTTP and turns it into a map from string keys to objects of a caller-given
 * class. getUnsignedMap builds a GET URL from query parameters and adds the PHP session cookie
 * from Global.SESSION_ID when one is set. It parses a 200 response with Jackson and returns
 * Optional.absent() for any other status or for any exception. A new HttpClient is created for
 * each call and its connection manager is shut down afterwards. get opens a plain
 * HttpURLConnection, reads the body line by line into a buffer and prints it.
 */
package com.obbeza.service.network;

import android.util.Log;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.obbeza.Global;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 城市选择类
 */
public class SelectCity {
    private static SelectCity instance;
    private static int count = 0;

    private SelectCity() {
    }

    /**
     * Creates the single instance lazily on first call; later calls return the same object.
     */
    public static SelectCity getInstance() {
        if (instance == null) {
            instance = new SelectCity();
        }
        return instance;
    }

    public <T> Optional<Map<String, T>> getUnsignedMap(String url, Map<String, String> queryString, final Class<T> cls) {
        // Because of erasure, Jackson cannot learn T on its own, so this builds an explicit
        // Map<String, T> type from cls for readValue.
        final Function<ObjectMapper, JavaType> mapType = new Function<ObjectMapper, JavaType>() {
            public JavaType apply(ObjectMapper objectMapper) {
                return objectMapper.getTypeFactory().constructMapType(Map.class, String.class, cls);
            }
        };

        HttpClient client = HttpClientFactory.INSTANCE.createHttpClient();
        String getUrl = null;
        List<NameValuePair> queryStringParameterList = new LinkedList<NameValuePair>();
        Map<String, String> queryStringParameterMap;
        // A null queryString is treated as empty; otherwise the map is copied so the loop never
        // touches the caller's map.
        if (queryString == null) {
            queryStringParameterMap = Maps.newHashMap();
        } else {
            queryStringParameterMap = Maps.newHashMap(queryString);
        }
        for (Map.Entry<String, String> entry : queryStringParameterMap.entrySet()) {
            queryStringParameterList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        // Parameters are form-encoded in UTF-8, so {"id":"a b"} gives url?id=a+b. Their order
        // follows the HashMap, and an empty map leaves a trailing "?".
        getUrl = url + "?" + URLEncodedUtils.format(queryStringParameterList, HTTP.UTF_8);
        Log.d("HttpClientUtils-->getUnsignedMap", getUrl);
        long getTime = System.currentTimeMillis();
        HttpGet get = new HttpGet(getUrl);
        HttpParams params = get.getParams();
        // Sets, in milliseconds, how long the client waits for a 100-continue reply.
        params.setIntParameter("http.protocol.wait-for-continue", 100);
        // This time covers only building the request object, not the network round trip.
        long usedGetTime = System.currentTimeMillis() - getTime;
        System.out.println("请求时间： " + String.valueOf(usedGetTime));

        if(Global.SESSION_ID != null) {
            // Reuses the server session by sending its id as the PHPSESSID cookie; with no id, the
            // request goes out without a session.
            get.setHeader("Cookie", "PHPSESSID=" + Global.SESSION_ID);
        }else{
            System.out.println("Cookie:session_id=null");
        }

        try {
            long timeStart = System.currentTimeMillis();
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();

            long timeUsedReturn = System.currentTimeMillis() - timeStart;
            System.out.println("获取json返回数据的时间： " + String.valueOf(timeUsedReturn));
            if (statusCode == HttpStatus.SC_OK) {
                System.out.println("连接成功");
                // If the response declares no charset, EntityUtils.toString decodes the body as
                // ISO-8859-1.
                String result = EntityUtils.toString(response.getEntity());
                System.out.println("json数据:"+result);
                long timeStart2 = System.currentTimeMillis();
                ObjectMapper objectMapper = new ObjectMapper();

                JavaType javaType = mapType.apply(objectMapper);
                // Malformed JSON or a value that cannot be bound to cls throws here; the catch
                // below turns that into absent.
                Map<String, T> mapCity = objectMapper.readValue(result, javaType);

                long timeUsedReturn2 = System.currentTimeMillis() - timeStart2;
                System.out.println("解析json时间： " + String.valueOf(timeUsedReturn2));

                // A body of the JSON literal null yields a null map, which fromNullable turns into
                // absent.
                return Optional.fromNullable(mapCity);

            } else {
                System.out.println("MapCity absent null");
                return Optional.absent();
            }
        } catch (Exception e) {
            Log.e("httpclient-------->>>", String.valueOf(e.getMessage()));
            return Optional.absent();
        } finally {
            // Runs after either return or the catch, so the connection manager is shut down on
            // every path.
            client.getConnectionManager().shutdown();
        }
    }

    public <T> Optional<Map<String, T>> get(String urlString, Map<String, String> queryString, final Class<T> cls) {
        HttpURLConnection urlConnection = null;
        try {
            // 根据地址创建URL对象
            URL url = new URL(urlString);
            // 根据URL对象打开链接
            urlConnection = (HttpURLConnection) url
                    .openConnection();

            // getInputStream throws IOException for status 400 or above, which lands in the catch
            // and is only logged.
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            // Decodes with the platform default charset, since none is given here.
            InputStreamReader in = new InputStreamReader(inputStream);
            // 创建字符流缓冲区
            BufferedReader bufr = new BufferedReader(in);
            String line = null;
            // 定义存储字符流容器
            StringBuffer sb = new StringBuffer();
            // readLine drops the line breaks, so the buffered body is the lines joined with no
            // separator.
            while ((line = bufr.readLine()) != null) {
                sb.append(line);
            }
            System.out.println(sb.toString());
            in.close();
            bufr.close();
        } catch (Exception e) {
            Log.e("SelectCity-->get", String.valueOf(e.getMessage()));
        } finally {
            // 关闭连接；出错时也断开，连同它的输入流
            if (urlConnection != null) {
                // The connection is disconnected on success and failure alike, which also releases
                // its stream.
                urlConnection.disconnect();
            }
        }

        return null;
    }

}
