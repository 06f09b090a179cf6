/*
 * A majority-vote smoother with the same run logic as DXStackFilter, plus two threshold fields set
 * by its three-argument constructor. Values are pushed at the head and the tail is trimmed to
 * mStackSize. The most frequent value wins only if it fills at least half of the window; otherwise
 * the previous result is kept.
 */
package com.velsanix.location.algrithm;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DXStackFilterEx {
	private int mStackSize = 6;
	/**
	 * No constructor assigns this, so it stays 0 and the warm-up return in run never fires; even
	 * the first sample goes through the vote.
	 */
	private int mHalfStackSize;
	private LinkedList<String> mHitList = null;
	private String mCurrentValue;
	protected float InToOutThreshold = 0.4f;
	protected float OutToInThreshold = 0.6f;
	
	/**
	 * Keeps the default window of 6 and thresholds of 0.4 and 0.6.
	 */
	public DXStackFilterEx() {
		mHitList = new LinkedList<String>();
	}

	public DXStackFilterEx(int size, float inToOut, float outToIn) {
		mStackSize = size;
		InToOutThreshold = inToOut;
		OutToInThreshold = outToIn;
		mHitList = new LinkedList<String>();
	}

	private Deque<String> getHitList() {
		return mHitList;
	}

	private int getHitListSize() {
		return mHitList.size();
	}

	private void popHitList() {
		mHitList.removeLast();
	}

	private void pushHitList(String value) {
		mHitList.push(value);
	}

	public void clear() {
		mCurrentValue = "";
		mHitList.clear();
	}

	public String getCurrentValue() {
		return mCurrentValue;
	}

	/**
	 * targetCount weights a sample by pushing it that many times. Trimming removes from the tail,
	 * which is where the oldest entries sit.
	 */
	public String run(String targetValue, int targetCount) {
		String resultValue = null;
		for (int i = 0; i < targetCount; i++) {
			pushHitList(targetValue);
		}

		int size = mHitList.size();
		if (size < mHalfStackSize) {
			mCurrentValue = targetValue;
			resultValue = mCurrentValue;
			return resultValue;
		}

		if (size > mStackSize) {
			int overSize = size - mStackSize;
			for (int i = 0; i < overSize; i++) {
				popHitList();
			}
			size = getHitListSize();
		}

		Map<String, Integer> statisticsMap = new HashMap<String, Integer>();
		for (int i = 0; i < mHitList.size(); i++) {
			String value = mHitList.get(i);
			if (statisticsMap.containsKey(value)) {
				Integer oldValue = statisticsMap.get(value);
				Integer newValue = oldValue + 1;
				statisticsMap.put(value, newValue);
			} else {
				statisticsMap.put(value, 1);
			}
		}

		String maxValue = "";
		Integer maxCount = 0;
		for (Map.Entry<String, Integer> item : statisticsMap.entrySet()) {
			String key = item.getKey();
			Integer value = item.getValue();
			if (maxCount < value) {
				maxCount = value;
				maxValue = key;
			}
		}
		// With targetCount 0 on an empty list, size is 0 and this is 0/0, which is NaN. NaN < 0.5
		// is false, so an empty string is returned and stored.
		double hitRatio = (double)maxCount / (double)size;
		if(hitRatio < 0.5) {
			maxValue = mCurrentValue;
		}
		resultValue = maxValue;
		mCurrentValue = maxValue;
		
		return resultValue;
	}
}
