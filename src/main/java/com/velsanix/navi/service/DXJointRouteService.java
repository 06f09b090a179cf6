/*
 * Sends a joint route search to a remote route service and reports the parsed reply to one
 * listener. searchRouteVarStartAndStopLocation turns DXNaviOptions into start and stop id types.
 * searchRouteVarStartStopPoint packs every value into a query map and stores the listener.
 * doRouteSearch then signs the URL and downloads it asynchronously. The reply Handler reads the
 * listener from the shared singleton only when the reply arrives, so a second search started
 * before the first reply replaces the listener that both replies reach.
 */
package com.velsanix.navi.service;

import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.ErrorInfo;
import com.velsanix.foundation.utils.HttpUtils;
import com.velsanix.foundation.utils.JsonHelper;
import com.velsanix.foundation.utils.SignatureUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.interfaces.DXSearchModelType;
import com.velsanix.navi.api.DXNaviOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DXJointRouteService {
    /**
     * Callback pair for one search. The success callback also receives replies whose code is not 0
     * and replies that could not be parsed, so it must check the route's code and routeData.
     */
    public interface RouteSearchListener {
        public void OnJointSearchSuccessed(ARoute route);
        public void OnJointSearchFailed(String msg);
    }
    /**
     * Created lazily on the first getInstance call; nothing here ever clears it.
     */
    private static DXJointRouteService msearchService = null;
    /**
     * Listener for the search in flight. Each searchRouteVarStartStopPoint call overwrites it, and
     * the reply handler reads it only when the download completes.
     */
    public DXJointRouteService.RouteSearchListener mRouteSearchListener = null;

    public static DXJointRouteService getInstance() {
        if(msearchService == null)
            msearchService = new DXJointRouteService();
        return msearchService;
    }

    private void doRouteSearch(Map<String, String> param, String version)
    {
        final DXJointRouteService instance = DXJointRouteService.getInstance();
        // The parameter map is encoded as UTF-8 into the query string, and the complete URL is
        // then signed as a GET with an empty body.
        String url = "https://map1a.indoor-route.example/RouteServiceForMetro39/route?" + HttpUtils.getRequestData(param, "utf-8");
        url = SignatureUtils.getSignatureRequestUrl(url, "get", "");
        // The Handler is created on the calling thread, so that thread needs a Looper; the
        // download result comes back to it as a Message.
        DownloadUtils.downloadData(url, new Handler()
        {
            public void handleMessage(Message msg)
            {
                // Only these two message kinds are handled; any other what value is ignored and no
                // callback fires.
                if (msg.what == SystemConfig.DATA_DOWNLOAD_OK)
                {
                    String result = msg.getData().getString("result");
                    String s = result;
                    ARoute route = new ARoute();
                    // A null body or the literal "error" skips parsing, and the freshly built
                    // ARoute still goes to the success callback.
                    if (s != null && !s.equals("error"))
                    {
                        try
                        {
                            JSONObject detail = new JSONObject(s);
                            // 1 is passed as the fallback for code. Only code 0 attaches the whole
                            // JSON object as routeData; any other code leaves routeData unset.
                            route.code = JsonHelper.loadInt32(detail, "code", 1);
                            route.message = JsonHelper.loadString(detail, "message", "");
                            if (route.code == 0)
                            {
                                route.routeData = detail;
                            }
                            notifyListener(route);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            notifyListener(route);
                        }
                    } else {
                        notifyListener(route);
                    }
                } else if (msg.what == SystemConfig.NETWORK_CONNECTING_ERROR && instance.mRouteSearchListener != null) {
                    instance.mRouteSearchListener.OnJointSearchFailed(ErrorInfo.getError(20));
                }
            }

            public void notifyListener(ARoute route)
            {
                if (instance.mRouteSearchListener != null)
                {
                    instance.mRouteSearchListener.OnJointSearchSuccessed(route);
                }
            }
        });
    }

    /**
     * Returns bit flags for a position in a sequence: 1 for the first item, 2 for the last, and
     * both for a single item. With count 3, indexes 0, 1 and 2 give 1, 0 and 2; with count 1,
     * index 0 gives 3.
     */
    private int caculateRouteState(int index, int count)
    {
        int result = 0;
        if (index == 0) {
            result = 1;
        }
        if (index == count - 1) {
            result |= 2;
        }
        return result;
    }

    /**
     * An indoor end gets id type 3; any other end, and the transit type, take the trip mode's
     * value. Example: an indoor start, an outdoor stop and a trip mode of value 2 send startidtype
     * 3, stopidtype 2 and transittype 2.
     */
    public void searchRouteVarStartAndStopLocation(DXNaviOptions options, DXJointRouteService.RouteSearchListener listener)
    {
        int startIdType = 1;
        if ("indoor".equalsIgnoreCase(options.getStartPoiType())){
            startIdType = 3;
        }else {
            startIdType = options.tripMode.Value();
        }
        int endIdType = 1;
        if ("indoor".equalsIgnoreCase(options.getEndPoiType())){
            endIdType = 3;
        }else {
            endIdType = options.tripMode.Value();
        }
        int transittype = 1;
        transittype = options.tripMode.Value();

        this.searchRouteVarStartStopPoint(options.getStartLon(),options.getStartLat(),options.getStartFloorId(),options.getStartBDID(),options.getStartPoiID(),startIdType,options.getEndLon(),options.getEndLat(),options.getEndFloorId(),options.getEndBDID(),options.getEndPoiID(),endIdType,transittype,options.getStrategy(),listener);
    }

    public  void searchARouteVarCurrentLocation(DXJointRouteService.RouteSearchListener listener)
    {
    }

    /**
     * Every argument becomes a string query parameter, alongside the user token and fixed version,
     * result type, detail, panorama matching, language and strategy values. strategy must be
     * non-null because its Value is read. The listener is stored before the request starts so the
     * reply handler can find it.
     */
    public void searchRouteVarStartStopPoint(
            double startX,
            double startY,
            String startFloor,
            String startBDId,
            String startID,
            int startIDType,
            double stopX,
            double stopY,
            String stopFloor,
            String stopBDId,
            String stopID,
            int stopIDType,
            int transittype,
            DXSearchModelType strategy,
            DXJointRouteService.RouteSearchListener listener){
        Map<String, String> headers = new HashMap();
        headers.put("version", "v3");
        headers.put("restype", "1");
        headers.put("startx", String.valueOf(startX));
        headers.put("starty", String.valueOf(startY));
        headers.put("startfloor", startFloor);
        headers.put("startbdid", startBDId);
        headers.put("startid", startID);
        headers.put("startidtype", String.valueOf(startIDType));
        headers.put("stopx", String.valueOf(stopX));
        headers.put("stopy", String.valueOf(stopY));
        headers.put("stopfloor", stopFloor);
        headers.put("stopbdid", stopBDId);
        headers.put("stopid", stopID);
        headers.put("stopidtype", String.valueOf(stopIDType));
        headers.put("transittype", String.valueOf(transittype));
        headers.put("token", SystemConfig.getInstance().getUserToken());
        headers.put("detailRoute", "true");
        headers.put("matchPanoRegion", "true");
        headers.put("lang", "ko");
        headers.put("strategy", String.valueOf(strategy.Value()));
        this.mRouteSearchListener = listener;
        this.doRouteSearch(headers, "utf-8");

    }
}
