package com.drarorel.android.cajreader;

/**
 * Addresses of the text recognition and image search services.
 */
public class StaticData {
    public static final String OCR_SEVER = "https://api.service.example/app/ocr";
    public static final String IMAGE_SEARCH = "https://api.service.example/app/imagesearch";
}
