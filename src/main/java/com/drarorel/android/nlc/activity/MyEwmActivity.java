package com.drarorel.android.nlc.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The reader's card as a QR code (the home tab's floating button, for readers with a card): the
 * code holds the card number of the signed-in reader.
 */
public class MyEwmActivity extends AppCompatActivity {
    /**
     * Width and height of the code in pixels: 480 × 480 = 230,400 pixels.
     */
    private static final int SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ewm);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(this);
        String cardno = loginBean == null ? null : loginBean.cardno;
        TextView tvCard = findViewById(R.id.tv_cardno);
        // Without a signed-in reader or a card number no code is drawn; the text says so instead.
        if (cardno == null || cardno.isEmpty()) {
            tvCard.setText(R.string.ewm_no_card);
            return;
        }
        tvCard.setText(cardno);
        try {
            ((ImageView) findViewById(R.id.iv_ewm)).setImageBitmap(encode(cardno));
        } catch (WriterException e) {
            tvCard.setText(R.string.ewm_no_card);
        }
    }

    /**
     * Turns each matrix cell into one black or white pixel, row by row. Pixel (x, y) sits at y *
     * SIZE + x, so (2, 1) is at 482. RGB_565 holds both colours exactly at half the memory of
     * ARGB_8888. Throws WriterException when the text can't be encoded.
     */
    static Bitmap encode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.RGB_565);
    }
}
