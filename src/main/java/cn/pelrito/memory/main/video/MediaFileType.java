/*
 * Kinds of media a MediaFile can be: photo, voice or video.
 */
package cn.pelrito.memory.main.video;

public enum MediaFileType {
    PHOTO,
    VOICE,
    VIDEO
}
