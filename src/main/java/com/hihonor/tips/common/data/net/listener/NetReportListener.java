/*
 * Collects metrics for one OkHttp call and sends them as a single analytics event when the call
 * ends or fails. callStart resets the response code and timer and notes whether an activity is
 * alive. The header, connection and body events then record the host, server IP, filtered request
 * parameters, request id, byte counts, status and CDN header into fields. callEnd reports only if
 * response headers were seen, while callFailed reports with a fixed I/O error code. Both go
 * through reportNetEvent, which picks the event shape from the listener's event type.
 */
package com.hihonor.tips.common.data.net.listener;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.ha.HaEvent;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.ConfigUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import json.GsonHolder;
import log.Logger;

public class NetReportListener extends EventListener {
    /**
     * Each factory builds a fresh listener per call, because every field below holds the state of
     * that one call and must not be shared between calls.
     */
    public static final Factory EVENT_LISTENER_FACTORY_API = call -> new NetReportListener(HaEventType.NET_API_CALL);

    public static final Factory EVENT_LISTENER_FACTORY_RES = call -> new NetReportListener(HaEventType.NET_RES_CALL);

    /**
     * Reported by callFailed in place of an HTTP status.
     */
    private static final String IO_ERROR_CODE = "6000";

    private static final String ERROR_MSG_CANCELED = "Canceled";

    /**
     * Replaces the status when the error message equals "Canceled", ignoring case;
     * NETWORK_INVALID_CODE overrides it in turn.
     */
    private static final String CANCELED_CODE = "6101";

    private static final String NETWORK_INVALID_CODE = "6100";

    /**
     * Values of the connect-validated field, taken from NetUtils.isNetworkValidated at report
     * time.
     */
    private static final String CONNECT_INVALID_CODE = "0";

    private static final String CONNECT_VALID_CODE = "1";

    /**
     * Marker meaning no response headers arrived; callEnd skips reporting while the code still
     * holds it.
     */
    private static final int RESPONSE_CODE_UNKNOWN = -1;

    /**
     * Header names copied into the reported parameters; matched with List.contains, so letter case
     * must agree.
     */
    @NonNull
    private static final List<String> REQUEST_HEADER_WHITELIST = CollectionUtils.newArrayList();

    /**
     * Body keys removed before reporting; they are never filtered out of headers.
     */
    @NonNull
    private static final List<String> REQUEST_PARAMS_BLACKLIST = CollectionUtils.newArrayList();

    static {
        REQUEST_HEADER_WHITELIST.add("magic");
        REQUEST_HEADER_WHITELIST.add("lang");
        REQUEST_HEADER_WHITELIST.add("docVersion");
        REQUEST_HEADER_WHITELIST.add("productRegion");
        REQUEST_PARAMS_BLACKLIST.add("access_token");
        REQUEST_PARAMS_BLACKLIST.add("searchWord");
    }

    private final HaEventType haEventType;

    private int responseCode = RESPONSE_CODE_UNKNOWN;

    private String responseMessage = StringUtils.emptyString();

    /**
     * Running sum of request and response body bytes; callStart does not reset it.
     */
    private long transferSize;

    private String hostName;

    private String hostAddress;

    private String callId;

    /**
     * Cleared and refilled on each requestHeadersEnd; reportNetEvent hands this same map to the
     * event.
     */
    private Map<String, String> requestParams = CollectionUtils.newHashMap();

    private boolean hasActivity = false;

    /**
     * Set at construction and again in callStart; uptime-based, so wall-clock changes do not skew
     * the total time.
     */
    private long callStartTime = SystemClock.uptimeMillis();

    /**
     * Filled from the "dl-from" response header; reported only for resource calls.
     */
    private String cdnFacility = StringUtils.emptyString();

    private NetReportListener(HaEventType haEventType) {
        this.haEventType = haEventType;
    }

    private String extraNetInterfaceName(String apiAddress) {
        if (StringUtils.isEmptyOrNullString(apiAddress)) {
            return StringUtils.emptyString();
        }
        Uri apiUri = Uri.parse(apiAddress);
        if (apiUri == null) {
            return StringUtils.emptyString();
        }
        String path = apiUri.getPath();
        if (!StringUtils.isEmptyOrNullString(path)) {
            return path;
        }
        return StringUtils.emptyString();
    }

    /**
     * Fills requestParams in three passes: whitelisted headers, then body fields not on the
     * blacklist, then URL-decoding of "request". A body key with the same name as a header
     * overwrites it.
     */
    private void extractRequestParams(Request request) throws UnsupportedEncodingException {
        requestParams.clear();
        final Headers requestHeaders = request.headers();
        requestHeaders.names()
                .stream()
                .filter(REQUEST_HEADER_WHITELIST::contains)
                .forEach(s -> requestParams.put(s, requestHeaders.get(s)));
        Optional.ofNullable(request.body())
                .map(
                        requestBody -> {
                            final Map<String, String> bodyMap = CollectionUtils.newHashMap();
                            try {
                                // Serializes the body into a buffer so its text can be read
                                // without sending anything.
                                final Buffer requestBuffer = new Buffer();
                                requestBody.writeTo(requestBuffer);
                                final String param = requestBuffer.readUtf8();
                                // Exact match including the charset parameter; any other content
                                // type takes the JSON path.
                                if (Objects.equals(
                                        requestBody.contentType(),
                                        MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"))) {
                                    // The form map still passes through the blacklist filter
                                    // below.
                                    return formToMap(param);
                                }
                                // Parses a top-level JSON object; each value becomes its JSON
                                // text, so {"a":"b"} stores a as "\"b\"" with quotes. Non-object
                                // input throws and is caught, and an empty body yields null, which
                                // is skipped.
                                Optional.ofNullable(
                                                (Map<String, JsonElement>)
                                                        GsonHolder.getGson()
                                                                .fromJson(
                                                                        param,
                                                                        new TypeToken<HashMap<String, JsonElement>>() {}
                                                                                .getType()))
                                        .ifPresent(
                                                map ->
                                                        map.forEach(
                                                                (key, value) ->
                                                                        bodyMap.put(key, String.valueOf(value))));
                            } catch (IOException | JsonParseException e) {
                                // On failure bodyMap stays empty, so only header values are
                                // reported.
                                Logger.log("requestBody convert json failed");
                            }
                            return bodyMap;
                        })
                .map(Map::entrySet)
                .map(Collection::stream)
                .ifPresent(
                        entryStream ->
                                entryStream
                                        .filter(entry -> !REQUEST_PARAMS_BLACKLIST.contains(entry.getKey()))
                                        .forEach(entry -> requestParams.put(entry.getKey(), entry.getValue())));
        // The "request" entry is URL-decoded, e.g. "a%20b+c" becomes "a b c".
        final String translateParam = requestParams.get("request");
        if (TextUtils.isEmpty(translateParam)) {
            return;
        }
        final String decodeParam = URLDecoder.decode(translateParam, StandardCharsets.UTF_8.name());
        requestParams.put("request", decodeParam);
    }

    /**
     * Catches every exception so collecting metrics cannot fail the call; requestParams may then
     * be partly filled.
     */
    private void extractRequestParamsSafe(Request request) {
        try {
            extractRequestParams(request);
        } catch (UnsupportedEncodingException e) {
            Logger.log("request param decode failed");
        } catch (Exception e) {
            Logger.logFormat("extract request params failed,exception:{}", e.getClass().getSimpleName());
        }
    }

    /**
     * Splits on "&" and then "=": "x=1&y&z=" keeps only x, since pairs without a value give one
     * element. "a=b=c" stores "b". Values are not URL-decoded.
     */
    private static Map<String, String> formToMap(String body) {
        final String[] keyValuePairs = body.split("&");
        final Map<String, String> map = CollectionUtils.newHashMap();
        if (keyValuePairs.length == 0) {
            return map;
        }
        for (String keyValuePair : keyValuePairs) {
            final String[] entry = keyValuePair.split("=");
            if (entry.length <= 1) {
                continue;
            }
            map.put(entry[0], entry[1]);
        }
        return map;
    }

    /**
     * Builds an API-call or resource-call event from the listener's type; any other type reports
     * nothing.
     */
    private void reportNetEvent(@NonNull Call call, String responseCode, String errorMsg) {
        final boolean networkValidated = NetUtils.isNetworkValidated(AppGlobal.getContext());
        HaEvent haEvent;
        if (haEventType == HaEventType.NET_API_CALL) {
            haEvent =
                    Reporter.ha(HaEventType.NET_API_CALL)
                            .putInterfaceName(extraNetInterfaceName(call.request().url().toString()))
                            .putNetworkState(NetUtils.getNetWorkType(AppGlobal.getContext()).getType())
                            .putConnectValidated(networkValidated ? CONNECT_VALID_CODE : CONNECT_INVALID_CODE);
        } else if (haEventType == HaEventType.NET_RES_CALL) {
            haEvent =
                    Reporter.ha(HaEventType.NET_RES_CALL)
                            .putResourcePath(extraNetInterfaceName(call.request().url().toString()))
                            .putProtocol(call.request().url().scheme())
                            .putCdnFacility(cdnFacility)
                            .putNetworkState(NetUtils.getNetWorkType(AppGlobal.getContext()).getType())
                            .putConnectValidated(networkValidated ? CONNECT_VALID_CODE : CONNECT_INVALID_CODE);
        } else {
            return;
        }
        // Later checks win: a canceled call on an unvalidated network reports 6100, not 6101.
        String errorCode = responseCode;
        if (StringUtils.equalsIgnoreCaseNullable(errorMsg, ERROR_MSG_CANCELED)) {
            errorCode = CANCELED_CODE;
        }
        if (!networkValidated) {
            errorCode = NETWORK_INVALID_CODE;
        }
        // Elapsed time since callStart, or since construction if callStart never ran.
        final long totalTime = SystemClock.uptimeMillis() - callStartTime;
        haEvent
                .putRequestId(callId)
                .putApiRequestData(requestParams)
                .putVersion("1.0")
                .putModel(ConfigUtils.getConfig().getProductRegion())
                .putLanguage(ConfigUtils.getConfig().getLanguage())
                .putRomVersion(ConfigUtils.getConfig().getCloudDocVersion())
                .putAppVersion(AppInfoUtils.getAppVersionName())
                .putProbeTime(String.valueOf(System.currentTimeMillis()))
                .putTotalTime(String.valueOf(totalTime))
                .putSizeDownload(String.valueOf(transferSize))
                .putErrorCode(errorCode)
                .putErrorMsg(errorMsg)
                .putServerIp(hostAddress)
                .putDomain(hostName)
                .putHasActivity(hasActivity)
                .report();
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // A call that ends without response headers is not reported here.
        if (call == null || call.request() == null || call.request().url() == null || responseCode == RESPONSE_CODE_UNKNOWN) {
            return;
        }

        reportNetEvent(call, String.valueOf(responseCode), responseMessage);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        if (call == null
                || call.request() == null
                || call.request().url() == null
                || ioe == null) {
            return;
        }

        // The exception message becomes the error text and may be null.
        reportNetEvent(call, IO_ERROR_CODE, ioe.getMessage());
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);

        // Resetting here keeps callEnd from reporting a code left from an earlier call.
        responseCode = RESPONSE_CODE_UNKNOWN;
        callStartTime = SystemClock.uptimeMillis();
        hasActivity = AppGlobal.hasAliveBaseActivities();
    }

    @Override
    public void connectFailed(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol,
            IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        // Keeps the IP that failed, so a failed call still reports a server address.
        Optional.ofNullable(inetSocketAddress)
                .map(InetSocketAddress::getAddress)
                .ifPresent(inetAddress -> this.hostAddress = inetAddress.getHostAddress());
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);

        // Records the peer IP of the pooled or new socket; the mapped result itself is not used.
        Optional.ofNullable(connection)
                .map(Connection::socket)
                .map(Socket::getInetAddress)
                .map(
                        (InetAddress inetAddress) -> {
                            this.hostAddress = inetAddress.getHostAddress();
                            return this.hostAddress;
                        });
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);

        // Added, not assigned, so the final size covers both request and response bodies.
        this.transferSize += byteCount;
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (request == null) {
            return;
        }

        // Host name is taken before parameter extraction so it is set even if extraction fails.
        this.hostName = request.url().host();
        extractRequestParamsSafe(request);
        // A missing X-Request-ID header is stored as an empty string.
        this.callId = request.header("X-Request-ID");
        if (this.callId == null) {
            this.callId = StringUtils.emptyString();
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);

        this.transferSize += byteCount;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (response == null) {
            return;
        }

        this.responseCode = response.code();
        this.responseMessage = response.message();
        // Status and message are stored for callEnd; "unknown" is used when the header is absent.
        this.cdnFacility = response.header("dl-from", "unknown");
    }
}
