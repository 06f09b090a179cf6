package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.ViewPageBean;
import com.drarorel.android.nlc.bean.ViewPagesGridIcon;
import com.drarorel.android.nlc.utils.MediaSourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of a resource type (extra "type"), in the order the user keeps: a click opens that
 * channel, a long click moves it to the front and saves the order. The result (code 21) carries
 * the channel's "index" and whether the order changed ("isMove").
 */
public class ChangeChannelActivity extends BaseActivity {
    private final List<ViewPagesGridIcon> channels = new ArrayList<>();
    private boolean moved;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_channel);
        type = getIntent().getIntExtra("type", -1);
        ((TextView) findViewById(R.id.tv_title)).setText("频道管理");
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        String saved = MediaSourceUtils.getSpString(type);
        if (!TextUtils.isEmpty(saved)) {
            channels.addAll(new Gson().<List<ViewPagesGridIcon>>fromJson(saved, new TypeToken<List<ViewPagesGridIcon>>() {
            }.getType()));
        } else if (CountryLibraryApplication.listConfig != null) {
            for (ViewPageBean page : CountryLibraryApplication.listConfig) {
                if (page.type == type && page.data != null) {
                    channels.clear();
                    channels.addAll(page.data);
                }
            }
        }
        ListView list = findViewById(R.id.lv_channels);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        for (ViewPagesGridIcon channel : channels) {
            names.add(channel.name);
        }
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> close(position));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            ViewPagesGridIcon channel = channels.remove(position);
            channels.add(0, channel);
            names.remove(channel.name);
            names.insert(channel.name, 0);
            MediaSourceUtils.putSpString(type, new Gson().toJson(channels));
            moved = true;
            return true;
        });
    }

    private void close(int index) {
        Intent data = new Intent();
        data.putExtra("index", index);
        data.putExtra("isMove", moved);
        setResult(21, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (moved) {
            close(0);
        } else {
            super.onBackPressed();
        }
    }
}
