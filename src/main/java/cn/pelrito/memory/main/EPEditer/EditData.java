/*
 * Holds the inputs of one audio edit: the video path and duration, the user's audio clips placed
 * on the video timeline, and the list of files to concatenate. Adding clips sorts them by video
 * start time and shortens any clip that the next one overlaps. Setting the original audio path
 * then adds clips from the original track for every uncovered stretch, which relies on the
 * duration having been set first. AudioEdit reads the sorted clips back through getAudios and
 * fills the concat list as it processes them.
 */
package cn.pelrito.memory.main.EPEditer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 音频裁剪音频输入实体类对象
 */
public class EditData {
    /**
     * Sorted by video start time after each add and on each getAudios call; setAudios replaces it
     * without sorting.
     */
    private List<Audio> mAudios = new ArrayList<>();
    public List<String> concatList = new ArrayList<>();
    public String videoPath;        // 视频路径
    private String originalAudioPath;       // 原始音频路径

    private long videoDuration;

    public EditData(String videoPath) {
        this.videoPath = videoPath;
    }

    public void addAudio(Audio audio) {
        mAudios.add(audio);
        dealwithError();
    }

    /**
     * 解决音频时间的错误
     * 这些错误指的是有的裁剪音频的开始时间，
     * 比前面的结束时间要短，表示下一段音频
     * 是要覆盖前面一段的音频的。处理这种情
     * 况的话，就需要将前一段的结束时间改为
     * 下一段的开始时间
     */

    private void dealwithError() {
        sortAudioList();
        int size = mAudios.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                Audio prev = mAudios.get(i - 1);
                Audio next = mAudios.get(i);
                // A negative value means the next clip starts before the previous one ends, so the
                // two overlap.
                long l = next.getVideoStartTime() - prev.getVideoEndTime();
                if (l < 0) {
                    // 时间溢出，调整前一段音频的时长
                    long modify = next.getVideoStartTime() - prev.getVideoStartTime();
                    // The previous clip's duration is shortened so it ends where the next clip
                    // starts, for example start 2 and next start 7 gives 5.
                    prev.setDuration(modify);
                }
            }
        }
    }

    public void addAudioList(List<Audio> audios) {
        mAudios.addAll(audios);
        dealwithError();
    }

    public String getOriginalAudioPath() {
        return originalAudioPath;
    }

    public void setOriginalAudioPath(String originalAudioPath) {
        this.originalAudioPath = originalAudioPath;
        // 将原始音频留空的片段也补充上
        dealWithOriginalAudio(originalAudioPath);
    }

    /**
     * Adds original-audio clips for the stretch before the first clip, after the last clip up to
     * videoDuration, and between consecutive clips. For example, clips covering 2 to 5 and 7 to 9
     * in a video of length 10 give fillers 0 to 2, 5 to 7 and 9 to 10. The list must already be
     * sorted. The fillers are appended at the end and only fall into place when getAudios sorts
     * again.
     */
    private void dealWithOriginalAudio(String originalPath) {
        int size = mAudios.size();
        List<Audio> oaudios = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Audio at = mAudios.get(i);
            if (i == 0) {
                long l = at.getVideoStartTime();
                if (l != 0) {
                    Audio audio = new Audio(originalPath, 0, 0, l);
                    oaudios.add(audio);
                }
            }
            if (i == size - 1) {
                // While videoDuration is still 0, this value is never positive for a clip ending
                // at or after 0, so no trailing filler is added.
                long l = videoDuration - at.getVideoEndTime();
                if (l > 0) {
                    Audio audio = new Audio(originalPath, at.getVideoEndTime(), at.getVideoEndTime(), l);
                    oaudios.add(audio);
                }
            }
            if (i != 0) {
                Audio prev = mAudios.get(i - 1);
                Audio next = mAudios.get(i);
                // 判断上一段和当前段之间是否有间隙
                long l = next.getVideoStartTime() - prev.getVideoEndTime();
                if (l > 0) {
                    Audio audio = new Audio(originalPath, prev.getVideoEndTime(), prev.getVideoEndTime(), l);
                    oaudios.add(audio);
                }
            }
        }
        if (!oaudios.isEmpty()) {
            mAudios.addAll(oaudios);
        }
    }

    /**
     * 将音频片段按照开始时间进行排序
     */
    private void sortAudioList() {
        Collections.sort(mAudios, new Comparator<Audio>() {
            @Override
            public int compare(Audio a1, Audio a2) {
                // Sorts in ascending order of video start time. Ties keep their relative order
                // because Collections.sort is stable.
                return (int) (a1.getVideoStartTime() - a2.getVideoStartTime());
            }
        });
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public List<Audio> getAudios() {
        // Re-sorting here places the filler clips added by setOriginalAudioPath among the user's
        // clips.
        sortAudioList();
        return mAudios;
    }

    public void setAudios(List<Audio> audios) {
        mAudios = audios;
    }

    public List<String> getConcatList() {
        return concatList;
    }

    public void setConcatList(List<String> concatList) {
        this.concatList = concatList;
    }

    /**
     * AudioEdit calls this once per processed clip; nothing in this class clears the list.
     */
    public void addConcatList(String path) {
        this.concatList.add(path);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
