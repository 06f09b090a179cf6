/*
 * Saves a reader with a card number into the login cache and opens MyEwmActivity. It then decodes
 * the QR image the screen shows with ZXing to check that the code holds that card number.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's reader-card code: it holds the signed-in reader's card number. */
@RunWith(RobolectricTestRunner.class)
public class MyEwmActivityTest {

    @Test
    public void theCodeReadsBackAsTheReadersCardNumber() throws Exception {
        LoginBean reader = new LoginBean();
        reader.cardno = "0012345678";
        reader.role = "JS0002";
        // The test reads the image right after setup, so it must already be drawn from the cached
        // reader by then.
        LoginDataUtils.saveLoginData2Cache(ApplicationProvider.getApplicationContext(), reader);

        MyEwmActivity ewm = Robolectric.buildActivity(MyEwmActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) ewm.findViewById(R.id.iv_ewm)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row after row, so the array needs width times
        // height slots; a 300 by 300 code needs 90000.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it.
        // decode throws if it finds no code, which fails the test.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("0012345678", new QRCodeReader().decode(image).getText());
    }
}
