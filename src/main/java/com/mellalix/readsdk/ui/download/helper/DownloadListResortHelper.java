/*
 * Turns a flat list of download entries into the nested list-of-groups shape that the download
 * manager fragment takes.
 */
package com.mellalix.readsdk.ui.download.helper;

import com.mellalix.readsdk.dao.bean.DownloadEty;

import java.util.ArrayList;
import java.util.List;

public class DownloadListResortHelper {
    // Groups the entries by resource id, keeping the order of first appearance.
    public static List<List<DownloadEty>> getList(List<DownloadEty> datas) {
        List<List<DownloadEty>> list =new ArrayList<List<DownloadEty>>();

        // An empty input gives an empty result.
        for (DownloadEty data : datas) {
            // The first entry always starts the first group.
            if(list.size()==0) {
                List<DownloadEty> item = new ArrayList<>();
                item.add(data);
                list.add(item);
            }else {
                boolean result = false;
                // Each entry is compared with every entry of each existing group; for resource ids
                // 7, 9, 7 the result is [[7, 7], [9]].
                for (List<DownloadEty> datas1 : list) {
                    for (DownloadEty data1 : datas1) {
                        if(data1.getResId()==data.getResId()){
                            datas1.add(data);
                            result = true;
                            break;
                        }
                    }
                    // Stops once the entry has been added, so it joins exactly one group.
                    if (result) {
                        break;
                    }
                }

                if(!result){
                    List<DownloadEty> item = new ArrayList<>();
                    item.add(data);
                    list.add(item);
                }
            }
        }

        return list;
    }
}
