/*
 * Smooths a stream of string values by majority vote over the most recent entries, weighted by how
 * many times each sample is pushed. run pushes the new value at the head of a list and trims the
 * oldest entries from the tail down to mStackSize. It returns the most frequent value when that
 * value fills at least half of the window, and otherwise the previous result. Until the list
 * reaches half the window size, run simply echoes the newest value.
 */
package com.velsanix.location.algrithm;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DXStackFilter {
	private int mStackSize = 6;
	private int mHalfStackSize = mStackSize / 2;
	private LinkedList<String> mHitList = null;
	private String mCurrentValue;

	public DXStackFilter() {
		mHitList = new LinkedList<String>();
	}

	public DXStackFilter(int stackSize) {
		mStackSize = stackSize;
		mHalfStackSize = mStackSize / 2;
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
	 * targetCount weights a sample by pushing it that many times. The newest entries sit at the
	 * head, so trimming drops the oldest ones from the tail.
	 */
	public String run(String targetValue, int targetCount) {
		String resultValue = null;
		for (int i = 0; i < targetCount; i++) {
			pushHitList(targetValue);
		}

		int size = mHitList.size();
		// Warm-up example: with stack size 10, a first call with targetCount 1 leaves size 1 < 5
		// and returns the input unchanged.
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
			// The strict > keeps the first maximum met, so among tied counts the HashMap's
			// iteration order decides.
			if (maxCount < value) {
				maxCount = value;
				maxValue = key;
			}
		}
		double hitRatio = (double)maxCount / (double)size;
		// Example with size 6: a 3-of-6 winner gives 0.5 and is accepted, while a 2-2-2 split
		// gives 0.33 and keeps the previous value.
		if(hitRatio < 0.5) {
			maxValue = mCurrentValue;
		}
		resultValue = maxValue;
		mCurrentValue = maxValue;
		
		return resultValue;
	}
}
