/*
 * Collects fused location results into a compact text buffer and sends it over UDP to the
 * configured track server. logResult appends one record per changed result, at most once per
 * configured log interval, and bumps the trailing count when the same result repeats. It then
 * flushes through sendLocationResult once the UDP interval has passed or the buffer grows past the
 * size limit. The shared buffer is emptied as soon as a message is built, and each send runs on
 * its own background thread.
 */
package com.velsanix.location.algrithm;

import android.util.Log;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.InOutDoorConfig;
import com.velsanix.foundation.utils.SystemConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 专用于组合定位结果日志的记录类
 */
public class DXLocationResultLogger {
    private static final String TAG = "DXLocationResultLogger";
    private static DXLocationResultLogger __instance;
    private long lastTime;
    private long lastUploadTime;
    private DXLocation lastResult;
    /**
     * Pending records, each "x,y,z,time,bdid,count|"; logResult appends them and
     * sendLocationResult empties the buffer.
     */
    StringBuffer sb_loc_res = new StringBuffer();

    public static DXLocationResultLogger getInstance(){
        if(__instance == null){
            __instance = new DXLocationResultLogger();
        }

        return __instance;
    }

    public DXLocationResultLogger(){
        lastTime = System.currentTimeMillis();
        lastUploadTime = System.currentTimeMillis();
        lastResult = null;
    }

    private void sendLocationResult(String location_header, int mNUser) {
        try {
            if (sb_loc_res.length() <= 0 || location_header.length() <= 0) {
                return;
            }

            StringBuffer sb = new StringBuffer();
            // Message layout is header|scene|records, where the scene comes from logResult as
            // mNUser.
            sb.append(location_header).append("|");
            sb.append(mNUser).append("|");
            sb.append(sb_loc_res);

            // The buffer is emptied before the log-level check, so with a level below 10 the built
            // records are discarded unsent.
            sb_loc_res.setLength(0);
            String userInfoStr = sb.toString();

            if (AppConfig.getInstance().getLogLevel() < 10) {
                return;
            }

            byte[] sample_data = userInfoStr.getBytes();
            sendUdpData(AppConfig.getInstance().getTrackServer(), AppConfig.getInstance().getTrackServerPort(),
                    SystemConfig.getInstance().time_out, sample_data, false);


            String timeflag = DownloadUtils.getStringDate("MM-dd HH:mm:ss");
            Log.e(TAG, "sendLocationResult " + timeflag + " " + SystemConfig.getInstance().port + " " + userInfoStr);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void sendUdpData(final String strAddress, final int port, final int timeOut, final byte[] bufSend, final boolean zNeedResp) {
        // Each send uses a new thread and socket; the timeout affects only the optional receive,
        // and any reply is read and dropped.
        new Thread() {
            @Override
            public void run() {
                try {
                    DatagramSocket dsSend = new DatagramSocket();
                    dsSend.setSoTimeout(timeOut);
                    int nLenSend = bufSend.length;
                    InetAddress address = InetAddress.getByName(strAddress);
                    DatagramPacket dpSend = new DatagramPacket(bufSend, nLenSend, address, port);
                    dsSend.send(dpSend);

                    if (zNeedResp) {
                        byte bufRecv[] = new byte[1024];
                        DatagramPacket dpRecv = new DatagramPacket(bufRecv, bufRecv.length);
                        dsSend.receive(dpRecv);
                        byte bufReceived[] = dpRecv.getData();
                        int lenReceived = dpRecv.getLength();
                        new String(bufReceived, 0, lenReceived);
                    }

                    dsSend.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void logResult(DXLocation dxloc, int scene){
        String strs_x = String.format("%.5f", dxloc.longitude);
        String strs_y = String.format("%.5f", dxloc.latitude);
        String strs_z = String.format("%d", dxloc.Z);
        String bdid = dxloc.mBDID;
        // An empty building id is replaced by a fixed default id so that no field of the record is
        // empty.
        if(bdid.length() == 0){
            bdid = "B000A00001";
        }

        int mLogSize = sb_loc_res.length();
        long locationTime = System.currentTimeMillis();
        // A result that differs from lastResult, by DXLocation.equals, is recorded only if more
        // than mUploadLocationLogFreq ms have passed since the last recorded one; otherwise it is
        // dropped and lastResult stays as it was.
        if (lastResult == null || !lastResult.equals(dxloc)){
            if (locationTime - lastTime > InOutDoorConfig.getInstance().mUploadLocationLogFreq) {
                sb_loc_res.append(strs_x + ",");
                sb_loc_res.append(strs_y + ",");
                sb_loc_res.append(strs_z + ",");
                sb_loc_res.append(locationTime + ",");
                sb_loc_res.append(bdid);
                sb_loc_res.append(",");
                sb_loc_res.append(1);
                sb_loc_res.append("|");
                lastResult = dxloc;
                lastTime = locationTime;
            }
        }else if(lastResult != null && lastResult.equals(dxloc)){
            // A repeat bumps the count only when the buffer holds more than 30 characters, so a
            // repeat right after a flush is not recorded. The count sits between the last comma
            // and the last pipe: a tail ",3|" becomes ",4|".
            if(mLogSize > 30){
                // 相同结果时末条记录的计数加一
                try {
                    int lastNum = Integer.valueOf(sb_loc_res.substring(sb_loc_res.lastIndexOf(",") + 1, sb_loc_res.lastIndexOf("|"))) + 1;
                    sb_loc_res.replace(sb_loc_res.lastIndexOf(",") + 1, sb_loc_res.lastIndexOf("|"), "" + lastNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        String location_header = SystemConfig.getInstance().location_header;
        if(location_header.length() > 0){
            long uploadInterval = locationTime - lastUploadTime;

            // Flush when more than UDP_INTERVAL ms have passed since the last flush or the buffer
            // exceeds UDP_MAX_SIZE; with an empty header nothing is sent and records keep building
            // up.
            if(uploadInterval > SystemConfig.getInstance().UDP_INTERVAL|| sb_loc_res.length() > SystemConfig.getInstance().UDP_MAX_SIZE){
                sendLocationResult(location_header, scene);
                lastUploadTime = locationTime;
            }
        }
    }
}
