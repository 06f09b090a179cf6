/*
 * Static HTTP helpers that turn parameter maps into form-encoded strings or JSON text, send them
 * over GET or POST, and return the response body as a string. For GET, getRequestData builds the
 * query appended after "?", and dealResponseResult reads the body only when the status is 200. The
 * map-based POST form-encodes the map and passes that string as the body of the string-based POST.
 * Its failures are reported to the caller's Handler rather than thrown.
 */
package com.velsanix.foundation.utils;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: Http请求工具
 */
public class HttpUtils {
    /**
     * Copies the stream in 1024-byte chunks until read returns -1. On an IOException it keeps
     * whatever bytes arrived before the failure. The stream is not closed here.
     */
    public static String dealResponseResult(InputStream inputStream) {
        String resultData = null; // 存储处理结果
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes with the platform default charset, not the response's declared encoding.
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

    /**
     * 对url字符串进行URLDecode
     * @param urlString
     * @return
     */
    public static String decodeURLString(String urlString) {
        String encoded = "";
        try {
            // Returns an empty string only when the charset is rejected; malformed escapes throw
            // IllegalArgumentException to the caller.
            encoded = URLDecoder.decode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return encoded;
    }

    /**
     * 对url字符串进行URLEncode
     * @param urlString
     * @return
     */
    public static String encodeURLString(String urlString) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return encoded;
    }

    /**
     * 组装http请求参数
     * @param params
     * @param enc
     * @return
     */
    public static StringBuffer getRequestData(Map<String, String> params, String enc) {
        // Builds key=value pairs joined by "&". Keys are appended raw and only values are encoded,
        // so {a:"1 2"} in UTF-8 gives "a=1+2&" before trimming.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey()).append("=")
                        .append(safeEncodeURL(entry.getValue(), enc)).append("&");
            }
            // Drops the trailing "&". With an empty map the index is -1, so the exception is
            // caught and an empty buffer is returned.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

    public static String getRequestJsonData(Map<String, Object> params, String enc) {

        String jsonStr = "";
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values are stored as given; JSONObject rejects NaN or infinite numbers, in which
                // case the catch returns an empty string.
                json.put(entry.getKey(), entry.getValue());
            }
            jsonStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;

    }

    public static void main(String[] args) {

    }

    /**
     * 安全的URL Encode
     * @param input
     * @param charset
     * @return
     */
    private static String safeEncodeURL(String input, String charset) {
        // Falls back to the unencoded input when the charset is unknown. For a null input it
        // returns null, which StringBuffer.append writes as "null".
        String res = input;
        try {
            res = URLEncoder.encode(input, charset);
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * 以GET方式提交http请求，并返回http响应的数据
     * @param hHandler
     * @param url
     * @param parameters
     * @param encoding
     * @return http响应数据
     * @throws IOException
     */
    public static String submitGetData(Handler hHandler, String url,
                                       Map<String, String> parameters, String encoding) throws IOException {
        byte[] data = getRequestData(parameters, encoding).toString().getBytes();
        String path = url + "?" + new String(data);

        // Because the map is encoded into the URL, the request carries no body.
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setConnectTimeout(3000);
        connection.setDoInput(true);
        connection.setRequestMethod("GET");
        connection.setUseCaches(false);

        // getResponseCode sends the request. Any status other than 200 yields an empty string
        // without reading the error body.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return dealResponseResult(connection.getInputStream()); // 处理响应流，必须与服务器响应流输出的编码一致
        }
        return "";
    }

    /**
     * 以POST方式提交http请求，并返回http响应的数据
     * @param hHandler
     * @param url
     * @param jsonObj json数据
     * @param encoding
     * @return http响应数据
     * @throws IOException
     */
    public static String submitPostData(Handler hHandler, String url, final String jsonObj,
                                        String encoding) throws IOException {

        URL uurl = new URL(url);
        URLConnection connection = uurl.openConnection();
        // Request properties must be set before getOutputStream, which opens the connection.
        connection.setRequestProperty("Accept-Charset", encoding);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // The body is written with the platform default charset, while the reply is decoded with
        // the given encoding.
        PrintWriter out = new PrintWriter(connection.getOutputStream());
        out.print(jsonObj);
        out.flush();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                connection.getInputStream(), encoding));

        String entry = "";
        String line;
        // readLine strips line terminators, so a reply "a\nb" is returned as "ab".
        while ((line = reader.readLine()) != null) {
            entry += line;
        }
        out.close();
        reader.close();
        return entry;
    }

    /**
     * 以POST方式提交http请求，并返回http响应的数据
     * @param hHandler
     * @param url
     * @param parameters
     * @param encoding
     * @return http响应数据
     */
    public static String submitPostData(final Handler hHandler, final String url,
                                        final Map<String, String> parameters, final String encoding) {

        final String data = getRequestData(parameters, encoding).toString();
        String ne = "";
        try {
            ne = submitPostData(hHandler, url, data, encoding);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the request is turned into this Handler message and an empty result.
            // If the Handler is null, the resulting NullPointerException escapes.
            hHandler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }
        return ne;

    }
}
