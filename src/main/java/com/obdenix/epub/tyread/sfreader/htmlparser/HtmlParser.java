/*
 * Turns an HTML page into a PageData: all text goes into one shared buffer, and each paragraph or
 * image is recorded as an element holding start and end offsets into that buffer. jsoup parses the
 * page, and a post-order walk of the body collects text runs. The walk ends a paragraph at each
 * closing element other than span and font, and at each image. Both fields belong to the instance,
 * so a second call on the same parser adds to the same PageData and buffer instead of starting
 * over.
 */
package com.obdenix.epub.tyread.sfreader.htmlparser;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obdenix.epub.lectek.bookformats.FormatPlugin;
import com.obdenix.epub.lectek.bookformats.ImageElement;
import com.obdenix.epub.lectek.bookformats.TextElement;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.StreamMagazineHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;
import org.jsoup.select.NodeVisitor;

public class HtmlParser {

    private PageData pageData = new PageData();

    /**
     * Every element keeps a reference to this buffer plus its own offsets; an image takes one
     * space character in it.
     */
    private StringBuilder contentSb = new StringBuilder();

    private FormatPlugin fp;

    public HtmlParser(FormatPlugin fp) {
        this.fp = fp;
    }

    public PageData getPageData(String html) {
        // Null or empty input returns the PageData as it stands, without setting its content.
        if (TextUtils.isEmpty(html)) {
            return pageData;
        }
        Document doc = Jsoup.parse(html);
        pageData.title = doc.title();
        Element body = doc.body();
        // Without a body, the content is set to the buffer as it stands and no elements are added.
        if (body == null) {
            pageData.content = contentSb;
            return pageData;
        }

        // Only tail is used, so an element is seen after all its children, and the text inside a
        // block is gathered before that block's closing step flushes it. Example:
        // <p>One</p><p>Two</p> yields two text elements, each starting with the seven-space
        // indent.
        body.traverse(new NodeVisitor() {
            StringBuilder sb = new StringBuilder();

            @Override
            public void tail(Node node, int arg1) {
                if (node instanceof TextNode) {
                    TextNode textNode = (TextNode) node;
                    if (sb != null) {
                        String text = textNode.text();
                        // Whitespace-only nodes, such as line breaks between tags, are dropped.
                        // Text that already starts with two spaces or an ideographic space keeps
                        // its own indent and gets no added one.
                        if (!TextUtils.isEmpty(text.trim())) {
                            if (!text.startsWith("  ") && !text.startsWith("　")) {
                                sb.append("       ");
                            }
                            sb.append(text);
                        }
                    }
                } else if (node instanceof Element) {
                    Element ele = (Element) node;
                    Tag tag = ele.tag();

                    if (tag == null) {
                        return;
                    }

                    // Reaching body flushes any text left after the last block element.
                    if ("body".equalsIgnoreCase(tag.getName())) {
                        addPageDataElement(sb.toString());
                        sb = new StringBuilder();
                        return;
                    }

                    // Pending text is flushed first, so the paragraph's offsets come before the
                    // image's one-character slot.
                    if ("img".equalsIgnoreCase(tag.getName())) {
                        addPageDataElement(sb.toString());
                        sb = new StringBuilder();
                        addPageDataImageElement(ele);
                    } else if (!isNotParagraphTag(tag.getName())) {
                        addPageDataElement(sb.toString());
                        sb = new StringBuilder();
                    }

                }

            }

            @Override
            public void head(Node arg0, int arg1) {

            }

        });
        pageData.content = contentSb;
        return pageData;
    }

    private static final boolean isNotParagraphTag(String name) {
        return "span".equalsIgnoreCase(name)
                || "font".equalsIgnoreCase(name);
    }


    public PageData getPageData(InputStream stream) {
        if (stream == null) {
            return pageData;
        }

        return getPageData(inputStream2String(stream));
    }


    private void addPageDataImageElement(Element element) {
        String src = element.attr("src");
        String realWh = element.attr("realwh");
        if (!TextUtils.isEmpty(src)) {
            // 获取屏幕支持下处于最大宽度且不超过页面宽度的图片
            int imgWidth = 0;
            int imgHeight = 0;
            // realwh is a comma-separated list of width_height pairs. With
            // "320_240,640_480,1080_810" and a screen width of 720, 640 beats 320 and 1080 is too
            // wide, so the image is sized 640 by 480; without realwh it stays 0 by 0.
            if (!TextUtils.isEmpty(realWh)) {
                String[] wh_array = realWh.split(",");
                if (wh_array != null) {
                    for (String tempWh : wh_array) {
                        String[] wh_split = tempWh.split("_");
                        if (wh_split != null) {
                            int temp = StreamMagazineHandler
                                    .strToInt(wh_split[0]);
                            if (temp > imgWidth
                                    && temp <= fp.getScreenWidth()) {
                                imgWidth = temp;
                                imgHeight = StreamMagazineHandler
                                        .strToInt(wh_split[1]);
                            }
                        }
                    }
                }
            }

            Bitmap bitmap = null;

            // An http or https source keeps its URL and gets no bitmap. Any other src is loaded
            // through StreamMagazineHandler and its URL is dropped, so each element carries one or
            // the other.
            if (src.startsWith("http://") || src.startsWith("https://")) {
            } else {
                bitmap = StreamMagazineHandler.getImage(fp, src);
                src = null;
            }

            // A local image that fails to load is skipped, adding no element and no buffer
            // character.
            if (bitmap == null && TextUtils.isEmpty(src)) {
                return;
            }

            ImageElement imageElement = new ImageElement(imgWidth, imgHeight);
            imageElement.setImg(bitmap);
            imageElement.setImgUrl(src);
            imageElement.setContentSb(contentSb);
            pageData.addResElement(imageElement);

            // The image takes exactly one space, so its end minus its start is 1 and the offsets
            // of later text stay consistent.
            imageElement.setStartIndex(contentSb.length());
            contentSb.append(" ");
            imageElement.setEndIndex(contentSb.length());
        }
    }

    /**
     * Appends a non-empty run and records its offsets; with 12 characters already in the buffer, a
     * 5-character run gets start 12 and end 17.
     */
    private void addPageDataElement(String contentStr) {
        if (contentStr == null) {
            return;
        }
        if (!TextUtils.isEmpty(contentStr)) {
            TextElement pe = new TextElement();
            StringBuilder sb = new StringBuilder(contentStr);
            pe.setContentSb(contentSb);
            pe.setStartIndex(contentSb.length());
            contentSb.append(sb);
            pe.setEndIndex(contentSb.length());
            pageData.addResElement(pe);
        }
    }


    /**
     * Reads line by line as UTF-8, so every line terminator becomes \n and a \n also follows the
     * last line; the stream is closed in the finally block.
     */
    public static String inputStream2String(InputStream in) {
        StringBuffer out = new StringBuffer();
        String str = "";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(in,
                    "utf-8"));
            while ((str = br.readLine()) != null) {
                out.append(str + "\n");
            }
            str = out.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return str;
    }
}
