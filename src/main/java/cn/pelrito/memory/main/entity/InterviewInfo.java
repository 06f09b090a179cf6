/*
 * Holds the state of one interview form as a plain serializable bean. It keeps person details,
 * hierarchical choices for job, hometown and interview place, a description, and the questions
 * selected under integer keys. Every field is private with a plain getter and setter, and none of
 * them validates or derives anything. So related fields, such as birth and the year, month and
 * day, stay consistent only if callers set them together. The one computed method, hasVideos,
 * walks the selected-question map and checks the file system for recorded media.
 */
package cn.pelrito.memory.main.entity;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class InterviewInfo implements Serializable {
    /**
     * A plain counter: nothing in this class increments it or compares it with the media that
     * hasVideos finds, and toString leaves it out.
     */
    private int recordVideoCount;
    private String name;
    /**
     * Starts at 0 when the object is built; the gender text is stored separately and is not
     * derived from this index.
     */
    private int genderIndex = 0;
    private String gender;
    /**
     * The birth text is stored apart from the three numeric parts below, and setting one does not
     * update the others.
     */
    private String birth;
    /**
     * Year, month and day are raw ints with no range check, so any value is returned as given,
     * including 0 before a setter runs.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private String professional;//职业
    /**
     * A two-level job choice: the Selected pair and the Id pair are four independent ints that
     * each default to 0. Changing one level means setting the matching fields as well.
     */
    private int jobFirstSelected;
    private int jobSecondSelected;
    private int jobFirstId;
    private int jobSecondId;

    private String mBirthPlace;//出生地(家乡)
    /**
     * A three-level hometown choice kept as three Selected ints and three Id ints. Nothing links a
     * level's selection to its id, and nothing clears the lower levels when an upper one changes.
     */
    private int mCityFirstSelected;
    private int mCitySecondSelected;
    private int mCityThirdSelected;
    private int mCityFirstId;
    private int mCitySecondId;
    private int mCityThirdId;

    /**
     * The interview place follows the hometown layout: display text plus three Selected levels and
     * three Id levels, all independent.
     */
    private String interviewPlace;
    private int interviewPlaceFirstSelected;
    private int interviewPlaceSecondSelected;
    private int interviewPlaceThirdSelected;

    private int interviewPlaceFirstId;
    private int interviewPlaceSecondId;
    private int interviewPlaceThirdId;

    private String desc;//人物描述
    /**
     * A TreeMap, so its Integer keys are kept in ascending order; each value lists the
     * CommonConfig entries chosen under that key, and hasVideos reads their mediaPath fields. The
     * map stays null until setSelectedQuestions is called.
     */
    private TreeMap<Integer, List<CommonConfig>> mSelectedQuestions;

    public int getRecordVideoCount() {
        return recordVideoCount;
    }

    public void setRecordVideoCount(int recordVideoCount) {
        this.recordVideoCount = recordVideoCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGenderIndex() {
        return genderIndex;
    }

    public void setGenderIndex(int genderIndex) {
        this.genderIndex = genderIndex;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public int getJobFirstSelected() {
        return jobFirstSelected;
    }

    public void setJobFirstSelected(int jobFirstSelected) {
        this.jobFirstSelected = jobFirstSelected;
    }

    public int getJobSecondSelected() {
        return jobSecondSelected;
    }

    public void setJobSecondSelected(int jobSecondSelected) {
        this.jobSecondSelected = jobSecondSelected;
    }

    public int getJobFirstId() {
        return jobFirstId;
    }

    public void setJobFirstId(int jobFirstId) {
        this.jobFirstId = jobFirstId;
    }

    public int getJobSecondId() {
        return jobSecondId;
    }

    public void setJobSecondId(int jobSecondId) {
        this.jobSecondId = jobSecondId;
    }

    public String getBirthPlace() {
        return mBirthPlace;
    }

    public void setBirthPlace(String mBirthPlace) {
        this.mBirthPlace = mBirthPlace;
    }

    public int getCityFirstSelected() {
        return mCityFirstSelected;
    }

    public void setCityFirstSelected(int mCityFirstSelected) {
        this.mCityFirstSelected = mCityFirstSelected;
    }

    public int getCitySecondSelected() {
        return mCitySecondSelected;
    }

    public void setCitySecondSelected(int mCitySecondSelected) {
        this.mCitySecondSelected = mCitySecondSelected;
    }

    public int getCityThirdSelected() {
        return mCityThirdSelected;
    }

    public void setCityThirdSelected(int mCityThirdSelected) {
        this.mCityThirdSelected = mCityThirdSelected;
    }

    public int getCityFirstId() {
        return mCityFirstId;
    }

    public void setCityFirstId(int mCityFirstId) {
        this.mCityFirstId = mCityFirstId;
    }

    public int getCitySecondId() {
        return mCitySecondId;
    }

    public void setCitySecondId(int mCitySecondId) {
        this.mCitySecondId = mCitySecondId;
    }

    public int getCityThirdId() {
        return mCityThirdId;
    }

    public void setCityThirdId(int mCityThirdId) {
        this.mCityThirdId = mCityThirdId;
    }

    public String getInterviewPlace() {
        return interviewPlace;
    }

    public void setInterviewPlace(String interviewPlace) {
        this.interviewPlace = interviewPlace;
    }

    public int getInterviewPlaceFirstSelected() {
        return interviewPlaceFirstSelected;
    }

    public void setInterviewPlaceFirstSelected(int interviewPlaceFirstSelected) {
        this.interviewPlaceFirstSelected = interviewPlaceFirstSelected;
    }

    public int getInterviewPlaceSecondSelected() {
        return interviewPlaceSecondSelected;
    }

    public void setInterviewPlaceSecondSelected(int interviewPlaceSecondSelected) {
        this.interviewPlaceSecondSelected = interviewPlaceSecondSelected;
    }

    public int getInterviewPlaceThirdSelected() {
        return interviewPlaceThirdSelected;
    }

    public void setInterviewPlaceThirdSelected(int interviewPlaceThirdSelected) {
        this.interviewPlaceThirdSelected = interviewPlaceThirdSelected;
    }

    public int getInterviewPlaceFirstId() {
        return interviewPlaceFirstId;
    }

    public void setInterviewPlaceFirstId(int interviewPlaceFirstId) {
        this.interviewPlaceFirstId = interviewPlaceFirstId;
    }

    public int getInterviewPlaceSecondId() {
        return interviewPlaceSecondId;
    }

    public void setInterviewPlaceSecondId(int interviewPlaceSecondId) {
        this.interviewPlaceSecondId = interviewPlaceSecondId;
    }

    public int getInterviewPlaceThirdId() {
        return interviewPlaceThirdId;
    }

    public void setInterviewPlaceThirdId(int interviewPlaceThirdId) {
        this.interviewPlaceThirdId = interviewPlaceThirdId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored map itself, so changes made through the result are seen by this object
     * and by hasVideos.
     */
    public TreeMap<Integer, List<CommonConfig>> getSelectedQuestions() {
        return mSelectedQuestions;
    }

    /**
     * Keeps the given reference without copying it; null is accepted and makes hasVideos return
     * false.
     */
    public void setSelectedQuestions(TreeMap<Integer, List<CommonConfig>> selectedQuestions) {
        this.mSelectedQuestions = selectedQuestions;
    }

    /**
     * Lists every field except recordVideoCount and prints the question map through its own
     * toString. A null string still shows inside quotes, as name='null'.
     */
    @Override
    public String toString() {
        return "InterviewInfo{" +
                "name='" + name + '\'' +
                ", genderIndex=" + genderIndex +
                ", gender='" + gender + '\'' +
                ", birth='" + birth + '\'' +
                ", selectedYear=" + selectedYear +
                ", selectedMonth=" + selectedMonth +
                ", selectedDay=" + selectedDay +
                ", professional='" + professional + '\'' +
                ", jobFirstSelected=" + jobFirstSelected +
                ", jobSecondSelected=" + jobSecondSelected +
                ", jobFirstId=" + jobFirstId +
                ", jobSecondId=" + jobSecondId +
                ", mBirthPlace='" + mBirthPlace + '\'' +
                ", mCityFirstSelected=" + mCityFirstSelected +
                ", mCitySecondSelected=" + mCitySecondSelected +
                ", mCityThirdSelected=" + mCityThirdSelected +
                ", mCityFirstId=" + mCityFirstId +
                ", mCitySecondId=" + mCitySecondId +
                ", mCityThirdId=" + mCityThirdId +
                ", interviewPlace='" + interviewPlace + '\'' +
                ", interviewPlaceFirstSelected=" + interviewPlaceFirstSelected +
                ", interviewPlaceSecondSelected=" + interviewPlaceSecondSelected +
                ", interviewPlaceThirdSelected=" + interviewPlaceThirdSelected +
                ", interviewPlaceFirstId=" + interviewPlaceFirstId +
                ", interviewPlaceSecondId=" + interviewPlaceSecondId +
                ", interviewPlaceThirdId=" + interviewPlaceThirdId +
                ", desc='" + desc + '\'' +
                ", mSelectedQuestions=" + mSelectedQuestions +
                '}';
    }

    /**
     * Answers whether at least one selected question points to a media file that is present on
     * disk.
     */
    public boolean hasVideos() {
        // A null or empty map returns false at once, without touching the file system.
        if (mSelectedQuestions != null && !mSelectedQuestions.isEmpty()) {
            Set<Map.Entry<Integer, List<CommonConfig>>> entrySet = mSelectedQuestions.entrySet();
            // Entries are visited in ascending key order and each value list is iterated directly,
            // so every list stored in the map must be non-null.
            for (Iterator<Map.Entry<Integer, List<CommonConfig>>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                for (CommonConfig videoRes : iterator.next().getValue()) {
                    // The string is checked first, so a null or empty path never reaches File;
                    // exists then queries the file system. Example: with {1: [a with a null
                    // mediaPath], 2: [b with an existing path]}, a is skipped and b returns true.
                    // If b's file had been deleted, the method falls through to false.
                    if (!TextUtils.isEmpty(videoRes.mediaPath) && new File(videoRes.mediaPath).exists()) {
                        return true;
                    }
                }
            }
        }
        // Reached when no entry has a non-empty path to a file that exists.
        return false;
    }

}
