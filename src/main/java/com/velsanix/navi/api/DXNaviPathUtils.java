/*
 * Turns a planned route into display text and list items for a transit route list. getPathTime
 * adds up the duration of each step in whole minutes. getSubWayPathDes combines that time with the
 * walking distance, cost and stop count. getSubwayPathLabels and getSubwayStepDecs convert a route
 * path into label and step entries for DXSubwayRouteTransitListView. All methods are static and
 * share no state.
 */
package com.velsanix.navi.api;

import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.view.component.DXSubwayRouteTransitListView;
import com.velsanix.navi.view.component.DXSubwayRouteTransitListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DXNaviPathUtils {

    /**
     * 格式化路径长度
     */
    static public String getFriendlyLength(int iMeter){
        // Above 10000 meters, integer division drops the remainder, so 12345 becomes "12公里".
        if(iMeter > 10000){
            return  (iMeter/1000)+"公里";
        }
        // From 1001 to 10000 meters the value shows one decimal, so 2500 becomes "2.5公里". Exactly
        // 1000, and any zero or negative value, fall through to meters, for example "1000米".
        if(iMeter > 1000){
            float  iKiloMeter = iMeter / 1000.0f;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String dd = fnum.format(iKiloMeter);
            return dd+"公里";
        }else {
            return iMeter+"米";
        }
    }

    /**
     * 获取规划的路径时间
     * @param steps
     * @return
     */
    static public String  getPathTime(List<DXPathData.DXRouteStep> steps)
    {
        // The total is kept in whole minutes. The list must be non-null.
        int iTime = 0;
        for (DXPathData.DXRouteStep step:steps)
        {
            long subtime = 0;
            // The casts below assume the step object matches its mRouteType. Type 0, and any type
            // not listed here such as 4, adds no time.
            if(step.mRouteType == 0)
            {
                subtime = 0;
            }
            else if(step.mRouteType == 1)
            {
                DXPathData.DXRouteBusStep busstep = (DXPathData.DXRouteBusStep)step;
                DXPathData.DXBusPath path = busstep.mBusPath;
                subtime =path.getDuration();
            }
            else if(step.mRouteType == 2)
            {
                DXPathData.DXRouteWalkStep walkstep = (DXPathData.DXRouteWalkStep)step;
                subtime = walkstep.mWalkPath.getDuration();

            }else if(step.mRouteType == 3){

                DXPathData.DXRouteIndoorWalkStep walkstep = (DXPathData.DXRouteIndoorWalkStep)step;
                subtime = walkstep.mWalkPath.getDuration();

            }else if(step.mRouteType == 5){

                DXPathData.DXRouteSubwayStep subwaystep = (DXPathData.DXRouteSubwayStep)step;
                subtime = subwaystep.mBusPath.getDuration();
            }

            //秒数超过30秒时进位为1分钟
            int minTime = (int)subtime/60;
            // Rounding happens per step. Only a remainder above 30 seconds rounds up: 150 s gives
            // 2 min and 151 s gives 3 min.
            int secondTime =(int)subtime%60;
            if(secondTime > 30){
                minTime +=1;
            }
            iTime +=minTime;

        }

        // Only totals over 60 minutes are split into hours. 125 gives "2小时5分钟", while exactly 60
        // stays "60分钟".
        if(iTime > 60){
            return iTime/60+"小时"+iTime%60+"分钟";
        }
        return iTime+"分钟";
    }


    /**
     * 公交路线描述
     */
    static public String getSubWayPathDes(DXPathData.DXRoutePath path)
    {
        // A null path gives an empty string, not null.
        if(path == null)
        {
            return "";
        }

        String ret = "";

        String time = getPathTime(path.getSteps());
        String distance = getFriendlyLength((int) path.getDistance());
        // The result reads: time · walking distance · cost truncated to whole yuan · stop count
        // (mViaNum), each part separated by a middle dot.
        ret = "耗时" + time + "  " + "\u00b7" + "  " + "步行" + getFriendlyLength((int) path.getWalkDistance()) + "  " + "\u00b7" + "  " + ((int) path.mCost) + "元" + "  " + "\u00b7" + "  " + path.mViaNum +"站";



        return String.valueOf(ret);
    }



    static public ArrayList<DXSubwayRouteTransitListView.PathLabel> getSubwayPathLabels(DXPathData.DXRoutePath routePath)
    {
        ArrayList<DXSubwayRouteTransitListView.PathLabel> labels = new ArrayList<>();
        if(routePath == null)
        {
            return labels;
        }

        // The pipe is escaped because split takes a regex. Empty pieces, such as those from "A||B"
        // or a leading separator, are skipped below.
        String[] text = routePath.getLabel().split("\\|");

        for(int i=0;i<text.length;i++)
        {
            String label = text[i];
            if(label.isEmpty())
            {
                continue;
            }
            labels.add(new DXSubwayRouteTransitListView.PathLabel(label));
        }

        return labels;
    }

    static public ArrayList<DXSubwayRouteTransitListView.StepDecs> getSubwayStepDecs(DXPathData.DXRoutePath routePath)
    {
        ArrayList<DXSubwayRouteTransitListView.StepDecs> steps = new ArrayList<>();
        if(routePath == null)
        {
            return steps;
        }
        List<DXPathData.DXRouteStep> routeSteps = routePath.getSteps();


        // One entry is added per step of type 1, 2, 3 or 5. Type 0 and unknown types add nothing,
        // so the list can be shorter than the step list.
        for(DXPathData.DXRouteStep step : routeSteps)
        {
            if(step.mRouteType == 0)
            {
                continue;
            }
            else if(step.mRouteType == 1)
            {
                DXPathData.DXRouteBusStep busstep = (DXPathData.DXRouteBusStep)step;

                // Bus steps show their name in light blue with no icon.
                DXSubwayRouteTransitListView.StepDecs desc = new DXSubwayRouteTransitListView.StepDecs(0,busstep.mName,step.mRouteType,"", DXUIViewUtils.lightBlueColor);

                steps.add(desc);

            }
            else if(step.mRouteType == 2)
            {
                // Walking steps show no text, only an icon and the highlight color. Indoor steps
                // below do the same with their own icon.
                DXSubwayRouteTransitListView.StepDecs desc = new DXSubwayRouteTransitListView.StepDecs(0,"",step.mRouteType,"route_walk.png",DXUIViewUtils.highlightColor);

                steps.add(desc);

            }else if(step.mRouteType == 3){

                DXSubwayRouteTransitListView.StepDecs desc = new DXSubwayRouteTransitListView.StepDecs(0,"",step.mRouteType,"indoor_route_walk.png",DXUIViewUtils.highlightColor);

                steps.add(desc);

            }else if(step.mRouteType == 5){
                DXPathData.DXRouteSubwayStep subwaystep = (DXPathData.DXRouteSubwayStep)step;

                // The subway color comes from the line of the first bus step, so the subway path
                // must have at least one step.
                int color = subwaystep.mBusPath.mSteps.get(0).mBusline.getLineColor();
                DXSubwayRouteTransitListView.StepDecs desc = new DXSubwayRouteTransitListView.StepDecs(0,subwaystep.mName,step.mRouteType,"",color);

                steps.add(desc);
            }

        }

        return steps;
    }

}
