/*
 * Keeps a queue of command objects and passes them to the overridable doCommand hook, either at
 * once or in batches. runCommand appends each non-null command. It flushes right away only when
 * isInit is true and no batch is open. beginUpdate opens a batch and endUpdate flushes it.
 * Subclasses are expected to set isInit and give doCommand a body.
 */
package com.velsanix.map.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velsanix.map.interfaces.DXCommandArgument;

import java.util.ArrayList;

public class DXBaseView extends FrameLayout {
    public interface OnScreenTouchedListener{
        void onScreenTouched();
    }

    protected OnScreenTouchedListener mScreenTouchedListener = null;
    /**
     * Pending commands in arrival order; flushCommandQueue replays them in that order and then
     * empties the list.
     */
    protected ArrayList<DXCommandArgument> mCommandQueue = new ArrayList<>();
    /**
     * Not set in this class; while it stays false, runCommand and endUpdate only let commands pile
     * up in the queue.
     */
    protected boolean isInit = false;
    protected boolean isBenchUpdate = false;

    public DXBaseView(Context context) {
        super(context);
    }

    public DXBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DXBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void beginUpdate(){
        isBenchUpdate = true;
    }

    /**
     * Flushes and closes the batch only when isInit is true, so before initialisation the batch
     * flag stays set and the queue is kept. Example: beginUpdate, runCommand(a), runCommand(b),
     * endUpdate calls doCommand(a), then doCommand(b), then clears the queue.
     */
    public void endUpdate(){
        if(isInit && isBenchUpdate){
            flushCommandQueue();
            isBenchUpdate = false;
        }
    }

    public void setScreenTouchedListener(OnScreenTouchedListener l) {
        mScreenTouchedListener = l;
    }

    public void runCommand(DXCommandArgument command) {
        if (null == command) {
            return;
        }
        mCommandQueue.add(command);
        if(isInit)
        {
            if(!isBenchUpdate){
                flushCommandQueue();
            }
        }
    }

    /**
     * The loop reads size() on every pass and clears only after it ends, so every entry present
     * during the loop is handled before the list is emptied.
     */
    protected void flushCommandQueue(){
        for (int i = 0; i < mCommandQueue.size(); i++) {
            DXCommandArgument argument = mCommandQueue.get(i);
            if(null == argument){
                continue;
            }
            doCommand(argument);
        }
        mCommandQueue.clear();
    }

    public void doCommand(DXCommandArgument command){
    }

    public void onPause(){

    }
    public void onResume(){

    }

    public void onDestroy(){

    }
}
