/*
 * Static data binding adapters that map custom layout attributes to view setters and to an image
 * loader. Data binding chooses a method by attribute name and value type, so the two img_res
 * overloads handle Drawable and int values separately.
 */
package cn.pelrito.memory.main.adapter;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lee.imagelib.image.ImageLoaderImpl;
import com.lee.imagelib.image.ImageLoaderOptions;

/**
 * 绑定适配器
 */

public class ViewBindingAdapter {

    @BindingAdapter({"selected"})
    public static void setTextViewSelected(TextView textView, boolean isSelected) {
        // Sets the selected state, which state-list drawables and colors on the TextView react to.
        textView.setSelected(isSelected);
    }

    /**
     * By data binding's default, this adapter applies only when all three attributes are set on
     * the view.
     */
    @BindingAdapter({"imgUrl", "placeholder", "circleImg"})
    public static void displayImageView(ImageView imageView, String url, Drawable placeholder, boolean circle) {
        ImageLoaderOptions options;
        // A new builder and loader are made for each bind; circle cropping and a placeholder are
        // added only when asked for.
        ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder();
        if (circle) {
            builder.circle();
        }
        if (placeholder != null) {
            builder.placeholder(placeholder);
        }
        ImageLoaderImpl loader = new ImageLoaderImpl();
        options = builder.build();
        // Loads with the view's own context into the same ImageView.
        loader.loadImage(imageView.getContext(), url, options).into(imageView);
    }

    @BindingAdapter({"img_res"})
    public static void setImgRes(ImageView imgView, Drawable drawable) {
        imgView.setImageDrawable(drawable);
    }

    @BindingAdapter({"img_res"})
    public static void setImgRes(ImageView imgView, int resId) {
        imgView.setImageResource(resId);
    }

    /**
     * 设置Drawable 背景
     *
     * @param view
     * @param resId
     */
    @BindingAdapter({"bg_res"})
    public static void setBgRes(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * @param view
     * @param left  左边drawable id
     * @param right 右边 drawable id
     */
    @BindingAdapter({"drawableLeft", "drawableRight"})
    public static void setCompoundDrawab(TextView view, int left, int right
    ) {
        // Left and right are drawable resource ids, and 0 leaves a side, including top and bottom
        // here, with no drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
    }

    @BindingAdapter({"image_bm"})
    public static void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
