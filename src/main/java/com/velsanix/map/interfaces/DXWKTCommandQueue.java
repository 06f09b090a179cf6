/*
 * Queues DXCommandArgument objects and sends them to a DXWebMapView through doCommand. Outside a
 * beginUpdate/endUpdate pair, each runCommand sends its command at once. Inside a pair, commands
 * wait until endUpdate, which first merges runs of adjacent mergeable commands with the same
 * funcName into one command carrying their "command" strings as a list. The queue is emptied after
 * every commit.
 */
package com.velsanix.map.interfaces;

import com.velsanix.map.api.DXWebMapView;

import java.util.ArrayList;

/* 命令队列批量运行
    管理 包含WKT内容的节点队列
 */
public class DXWKTCommandQueue {

    protected DXWebMapView mMapView = null;
    /**
     * Replaced by a new list when combineCommand shrinks the queue.
     */
    protected ArrayList<DXCommandArgument> mCommandArray = new ArrayList<DXCommandArgument>();;
    //批量提交标志
    protected boolean isBatchCommit = false;

    /**
     * Calls do not nest: the first endUpdate commits and clears the flag.
     */
    public void beginUpdate() {
        isBatchCommit = true;
    }

    //合并命令队列
    public void combineCommand () {
        //如果元素数不多余 1 则直接退出
        if (mCommandArray.size() <= 1) {
            // Zero or one queued command leaves nothing to merge.
            return;
        }
        ArrayList<DXCommandArgument> lstResult = new ArrayList<DXCommandArgument>();
        DXCommandArgument lastCmd = null;
        String cmdList = "";
        for (int i = 0; i < mCommandArray.size(); i++) {
            DXCommandArgument cmd = mCommandArray.get(i);
            // Only the exact string "true" marks a command mergeable; a missing param counts as
            // "false".
            String isMerge = cmd.getStringParam("canCombine", "false");
            //如果当前命令不可合并则直接加入结果队列
            if (!isMerge.equals("true")) {
                //提交上一个
                if (lastCmd != null) {
                    // A non-mergeable command closes the open group, so A1, A2, X, A3 becomes a
                    // group of A1 and A2, then X, then a new group holding A3.
                    lastCmd.setParam("commandList", "[" + cmdList + "]");
                }
                lstResult.add(cmd);
                //清空缓冲
                lastCmd = null;
                continue;
            }
            //如果缓冲为空或函数名不同
            if ((lastCmd == null) || (lastCmd.funcName != cmd.funcName)) {
                //提交上一个
                if (lastCmd != null) {
                    lastCmd.setParam("commandList", "[" + cmdList + "]");
                }
                //缓存操作命令
                lastCmd = DXCommandArgument.createWithFuncName(cmd.funcName);
                lastCmd.setParam("pushToStack", "false");
                lstResult.add(lastCmd);
                cmdList = "";
            }
            // Entries are joined with commas and wrapped in brackets, so commands "a" and "b" give
            // "[a,b]".
            if (cmdList.length() != 0) {
                cmdList += ",";
            }
            // A mergeable command is added to the current group's list.
            cmdList += cmd.getStringParam("command", "");
        }
        // Closes the last group, which the loop leaves open.
        if (lastCmd != null) {
            lastCmd.setParam("commandList", "[" + cmdList + "]");
        }
        // The queue is swapped only when merging changed its length: for A1, X, B1 with different
        // mergeable functions the result also has three entries, so the original commands are kept
        // and run unmerged.
        if (lstResult.size() != mCommandArray.size()) {
            mCommandArray.clear();
            mCommandArray = lstResult;
        }
    }

    //提交命令队列
    public void commitChange () {
        this.combineCommand();
        for (DXCommandArgument cmd : mCommandArray) {
            // With no view set, the commands are not run, but they are still cleared below.
            if (null != mMapView) {
                //根据命令运行
                mMapView.doCommand(cmd);
            }
        }
        mCommandArray.clear();
    }

    public void endUpdate() {
        // Without a prior beginUpdate this does nothing.
        if (isBatchCommit) {
            this.commitChange();
            isBatchCommit = false; //结束批量提交
        }
    }

    public void runCommand(DXCommandArgument command) {
        //将命令压入数组中
        mCommandArray.add(command);
        //如果不是批量提交模式，则立即提交命令
        if (!isBatchCommit) {
            this.commitChange();
        }
    }

    public void setMapView(DXWebMapView mapView) {
        mMapView = mapView;
    }
}
