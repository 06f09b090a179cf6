/*
 * Fills the views of a FormatHolder from one ColumnResEty, which can carry one of five content
 * kinds: resource, magazine, magazine article, topic or external link. setColumnRes stores the
 * layout style and cover size in static fields, picks the first non-null kind and passes it to
 * that kind's method. Each kind method then calls the same small setters for the cover card, cover
 * image, type icon, category tags, name, source line and brief. The setters read the static fields
 * to decide which views the current style uses, so they behave as intended only after setColumnRes
 * has stored the values for the holder being filled.
 */
package com.mellalix.readsdk.ui.common.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ety.ChainResultEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.ety.MagInfoEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.ui.common.adapter.holder.FormatHolder;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

/**
 * @Description 设置资源、运营位显示的视图帮助类
 */
public class ColumnResHelper {

    /**
     * Layout style of the holder being filled. LIST_FOUR skips the cover card, image and icon,
     * while TWO and GRID_FOUR skip the source line and brief. The value is kept between calls
     * until the next setColumnRes overwrites it.
     */
    private static int formatStyle;
    /**
     * Cover width and height passed to setColumnRes. They size the card's layout params and the
     * image view, and they are the size requested from the image loader.
     */
    private static int coverWidth;
    private static int coverHeight;

    /**
     * Only the first non-null kind is rendered, checked in the order resource, magazine, article,
     * topic, external link. For example, an entity carrying both magInfo and magArticle shows as a
     * magazine. A null columnRes returns before the static fields change. If all five kinds are
     * null, the fields are updated but no view changes.
     */
    public static void setColumnRes(FormatHolder formatHolder, ColumnResEty columnRes, int formatStyle, int imageWidth, int imageHeight) {
        if (null == columnRes) {
            return;
        }
        // These must be stored before any setter below runs, because every setter reads them
        // instead of taking them as arguments.
        ColumnResHelper.formatStyle = formatStyle;
        ColumnResHelper.coverWidth = imageWidth;
        ColumnResHelper.coverHeight = imageHeight;
        if (null != columnRes.getResourceInfo()) {
            setResourceInfo(formatHolder, columnRes.getResourceInfo());
        } else if (null != columnRes.getMagInfo()) {
            setMagInfo(formatHolder, columnRes.getMagInfo());
        } else if (null != columnRes.getMagArticle()) {
            setMagArticle(formatHolder, columnRes.getMagArticle());
        } else if (null != columnRes.getTopicResult()) {
            setTopicInfo(formatHolder, columnRes.getTopicResult());
        } else if (null != columnRes.getForeignChainResult()) {
            setChainResult(formatHolder, columnRes.getForeignChainResult());
        }
    }

    /**
     * A resource's type decides both its icon and, when the server sends no category name, its
     * fallback label.
     */
    private static void setResourceInfo(FormatHolder formatHolder, ResourceInfoEty resInfo) {
        setCardView(formatHolder.cvCover);
        setCover(resInfo.getCoverUrl(), formatHolder.ivCover);
        setTypeIcon(ConstantTools.RESOURCES_TYPE, resInfo.getType(), formatHolder.ivIcon);
        // With no category name, a label is derived from the resource type. A type matching none
        // of the five cases leaves categoryName empty, so both tags are cleared. The same label
        // goes to tvType and tvSort, and either one is skipped if the layout lacks it.
        if (TextUtils.isEmpty(resInfo.getCategoryName())) {
            String categoryName = "";
            switch (resInfo.getType()) {
                case ConstantTools.RESOURCE_BOOK:
                    categoryName = "图书";
                    break;
                case ConstantTools.RESOURCE_PDF:
                    categoryName = "电子文稿";
                    break;
                case ConstantTools.RESOURCE_PIC:
                    categoryName = "图集";
                    break;
                case ConstantTools.RESOURCE_AUDIO:
                    categoryName = "听书";
                    break;
                case ConstantTools.RESOURCE_VIDEO:
                    categoryName = "视频";
                    break;
            }
            setCategoryName(categoryName, formatHolder.tvType);
            setCategoryName(categoryName, formatHolder.tvSort);
        } else {
            setCategoryName(resInfo.getCategoryName(), formatHolder.tvType);
            setCategoryName(resInfo.getCategoryName(), formatHolder.tvSort);
        }
        setName(resInfo.getName(), formatHolder.tvName);
        setSource(ConstantTools.RESOURCES_TYPE, resInfo.getAuthor(), formatHolder.tvAuthor);
        setBrief(resInfo.getShortIntro(), formatHolder.tvIntro);
    }

    /**
     * An empty category name falls back to a fixed magazine label. The name joins brand and
     * magazine name, and the company goes to the source line, which setSource prefixes with the
     * publisher label.
     */
    private static void setMagInfo(FormatHolder formatHolder, MagInfoEty magInfo) {
        setCardView(formatHolder.cvCover);
        setCover(magInfo.getCoverUrl(), formatHolder.ivCover);
        // setTypeIcon reads its type argument only for RESOURCES_TYPE, so the 0 here has no
        // effect.
        setTypeIcon(ConstantTools.MAGAZINE_TYPE, 0, formatHolder.ivIcon);
        setCategoryName(TextUtils.isEmpty(magInfo.getCategoryName()) ? "期刊" : magInfo.getCategoryName(), formatHolder.tvType);
        setCategoryName(TextUtils.isEmpty(magInfo.getCategoryName()) ? "期刊" : magInfo.getCategoryName(), formatHolder.tvSort);
        setMagName(magInfo.getBrandName(), magInfo.getMagName(), formatHolder.tvName);
        setSource(ConstantTools.MAGAZINE_TYPE, magInfo.getCompany(), formatHolder.tvAuthor);
        setBrief(magInfo.getDescription(), formatHolder.tvIntro);
    }

    /**
     * An article's keywords go into the author view, and setSource gives them the keyword prefix
     * instead of the author prefix.
     */
    private static void setMagArticle(FormatHolder formatHolder, MagArticleEty magArticle) {
        setCardView(formatHolder.cvCover);
        setCover(magArticle.getCoverUrl(), formatHolder.ivCover);
        setTypeIcon(ConstantTools.MAG_ARTICLE_TYPE, 0, formatHolder.ivIcon);
        setCategoryName("期刊文章", formatHolder.tvType);
        setCategoryName("期刊文章", formatHolder.tvSort);
        setName(magArticle.getTitle(), formatHolder.tvName);
        setSource(ConstantTools.MAG_ARTICLE_TYPE, magArticle.getKeywords(), formatHolder.tvAuthor);
        setBrief(magArticle.getGuideRead(), formatHolder.tvIntro);
    }

    /**
     * Topics have no author or intro, so those views are cleared for them.
     */
    private static void setTopicInfo(FormatHolder formatHolder, SubjectEty topicInfo) {
        setCardView(formatHolder.cvCover);
        setCover(topicInfo.getCoverImg(), formatHolder.ivCover);
        setTypeIcon(ConstantTools.SPECIAL_TYPE, 0, formatHolder.ivIcon);
        setCategoryName("专题", formatHolder.tvType);
        setCategoryName("专题", formatHolder.tvSort);
        setName(topicInfo.getName(), formatHolder.tvName);
        setSource(ConstantTools.SPECIAL_TYPE, "", formatHolder.tvAuthor);
        setBrief("", formatHolder.tvIntro);
    }

    /**
     * setTypeIcon has no branch for CHAIN_TYPE, so external links fall into its else and the icon
     * is hidden with GONE.
     */
    private static void setChainResult(FormatHolder formatHolder, ChainResultEty chainResult) {
        setCardView(formatHolder.cvCover);
        setCover(chainResult.getImgUrl(), formatHolder.ivCover);
        setTypeIcon(ConstantTools.CHAIN_TYPE, 0, formatHolder.ivIcon);
        setCategoryName("外链", formatHolder.tvType);
        setCategoryName("外链", formatHolder.tvSort);
        setName(chainResult.getName(), formatHolder.tvName);
        setSource(ConstantTools.CHAIN_TYPE, chainResult.getAuthor(), formatHolder.tvAuthor);
        setBrief(chainResult.getIntroduction(), formatHolder.tvIntro);
    }

    /**
     * Replaces the card's layout params with a new object of the same layout class, sized
     * coverWidth by coverHeight, so the card still fits the parent it sits in. The new params
     * carry only width and height, so margins, weights or rules from the old params are not
     * copied. If the params are null or none of the three classes, the card keeps its size.
     */
    private static void setCardView(CardView cardView) {
        if (formatStyle == ConstantTools.COLUMN_FORMAT_LIST_FOUR) {
            return;
        }
        if (cardView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(coverWidth, coverHeight);
            cardView.setLayoutParams(cardViewParams);
        } else if (cardView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams cardViewParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
            cardView.setLayoutParams(cardViewParams);
        } else if (cardView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams cardViewParams = new FrameLayout.LayoutParams(coverWidth, coverHeight);
            cardView.setLayoutParams(cardViewParams);
        }
    }

    private static void setCover(String url, ImageView ivCover) {
        if (formatStyle == ConstantTools.COLUMN_FORMAT_LIST_FOUR) {
            return;
        }
        // The cast requires the image's params to be FrameLayout.LayoutParams, which holds when
        // its parent is a FrameLayout such as a CardView; any other params throw
        // ClassCastException. The existing params object is changed in place and then set again so
        // the view lays out with the new size.
        FrameLayout.LayoutParams ivCoverParams = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        ivCoverParams.width = coverWidth;
        ivCoverParams.height = coverHeight;
        ivCover.setLayoutParams(ivCoverParams);
        ImageLoaderUtil.loadSizeImage(ivCover, url, coverWidth, coverHeight);
    }

    /**
     * The icon is made visible first and then given an image; only the final else hides it, which
     * covers CHAIN_TYPE and any unknown resType. For RESOURCES_TYPE, a type matching no case
     * leaves the view visible with whatever image it already showed. Magazines and magazine
     * articles share one icon.
     */
    private static void setTypeIcon(int resType, int type, ImageView ivIcon) {
        if (formatStyle == ConstantTools.COLUMN_FORMAT_LIST_FOUR) {
            return;
        }
        ivIcon.setVisibility(View.VISIBLE);
        if (resType == ConstantTools.RESOURCES_TYPE) {
            switch (type) {
                case ConstantTools.RESOURCE_BOOK:
                    ivIcon.setImageResource(R.mipmap.icon_type_epub);
                    break;
                case ConstantTools.RESOURCE_PDF:
                    ivIcon.setImageResource(R.mipmap.icon_type_pdf);
                    break;
                case ConstantTools.RESOURCE_PIC:
                    ivIcon.setImageResource(R.mipmap.icon_type_pic);
                    break;
                case ConstantTools.RESOURCE_AUDIO:
                    ivIcon.setImageResource(R.mipmap.icon_type_audio);
                    break;
                case ConstantTools.RESOURCE_VIDEO:
                    ivIcon.setImageResource(R.mipmap.icon_type_video);
                    break;
            }
        } else if (resType == ConstantTools.MAGAZINE_TYPE) {
            ivIcon.setImageResource(R.mipmap.icon_type_magazine);
        } else if (resType == ConstantTools.SPECIAL_TYPE) {
            ivIcon.setImageResource(R.mipmap.icon_type_topic);
        } else if (resType == ConstantTools.MAG_ARTICLE_TYPE) {
            ivIcon.setImageResource(R.mipmap.icon_type_magazine);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * tvType and tvSort come here even when a layout lacks them; a null view is skipped instead of
     * failing.
     */
    private static void setCategoryName(String name, TextView tvTag) {
        if (null == tvTag) {
            return;
        }
        tvTag.setText(name);
    }

    /**
     * Unlike setCategoryName there is no null check here, so every layout used must have a tvName
     * view.
     */
    private static void setName(String name, TextView tvName) {
        tvName.setText(name);
    }

    /**
     * Builds the brand name followed by the magazine name in parentheses: brand "A" with magazine
     * "B" gives "A(B)", while an empty magazine name gives just "A".
     */
    private static void setMagName(String brandName, String magName, TextView tvName) {
        StringBuilder sb = new StringBuilder(brandName);
        if (!TextUtils.isEmpty(magName)) {
            sb.append("(").append(magName).append(")");
        }
        tvName.setText(sb.toString());
    }

    private static void setSort(int resType, int type, TextView tvSort) {
        if (formatStyle == ConstantTools.COLUMN_FORMAT_ONE || formatStyle == ConstantTools.COLUMN_FORMAT_TWO || formatStyle == ConstantTools.COLUMN_FORMAT_GRID_FOUR) {
            return;
        }
        if (resType == ConstantTools.RESOURCES_TYPE) {
            switch (type) {
                case ConstantTools.RESOURCE_BOOK:
                    tvSort.setText("图书");
                    break;
                case ConstantTools.RESOURCE_PDF:
                    tvSort.setText("电子文稿");
                    break;
                case ConstantTools.RESOURCE_PIC:
                    tvSort.setText("图集");
                    break;
                case ConstantTools.RESOURCE_AUDIO:
                    tvSort.setText("听书");
                    break;
                case ConstantTools.RESOURCE_VIDEO:
                    tvSort.setText("视频");
                    break;
            }
        } else if (resType == ConstantTools.MAGAZINE_TYPE) {
            tvSort.setText("期刊");
        } else if (resType == ConstantTools.SPECIAL_TYPE) {
            tvSort.setText("专题");
        } else if (resType == ConstantTools.MAG_ARTICLE_TYPE) {
            tvSort.setText("期刊文章");
        } else if (resType == ConstantTools.CHAIN_TYPE) {
            tvSort.setText("外链");
        }
    }

    /**
     * Styles 2 and 4 show no source line. An empty author hides the view, but the text is still
     * set; a non-empty author makes the view visible again.
     */
    private static void setSource(int resType, String author, TextView tvAuth) {
        if (formatStyle == ConstantTools.COLUMN_FORMAT_TWO || formatStyle == ConstantTools.COLUMN_FORMAT_GRID_FOUR) {
            return;
        }
        if (TextUtils.isEmpty(author)) {
            tvAuth.setVisibility(View.INVISIBLE);
        } else {
            tvAuth.setVisibility(View.VISIBLE);
        }
        // The prefix depends on resType: magazines get the publisher label, articles the keyword
        // label, and every other type the author label. With an empty author the prefixed text is
        // still set, but INVISIBLE keeps the view's space in the layout while showing nothing.
        if (resType == ConstantTools.MAGAZINE_TYPE) {
            tvAuth.setText("出版社：" + author);
        } else if (resType == ConstantTools.MAG_ARTICLE_TYPE) {
            tvAuth.setText("关键字：" + author);
        } else {
            tvAuth.setText("作者：" + author);
        }
    }

    /**
     * This is skipped for styles TWO and GRID_FOUR, as setSource is. A non-empty intro is shown
     * behind a fixed prefix.
     */
    private static void setBrief(String intro, TextView tvIntro) {
        if (formatStyle == ConstantTools.COLUMN_FORMAT_TWO || formatStyle == ConstantTools.COLUMN_FORMAT_GRID_FOUR) {
            return;
        }
        // An empty intro clears the previous text, so a recycled holder shows no intro.
        if (TextUtils.isEmpty(intro)) {
            tvIntro.setText("");
            return;
        }
        tvIntro.setText("简介：" + intro);
    }
}
