package cn.pelrito.memory.main.entity;

/**
 * One frame thumbnail of a video being edited.
 */
public class VideoFrameInfo {
    public String path;
}
