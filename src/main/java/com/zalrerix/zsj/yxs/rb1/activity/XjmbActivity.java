package com.zalrerix.zsj.yxs.rb1.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * Summary templates: lists Hawk "list" (seeded by MainActivity) and returns the tapped one as
 * RESULT_OK with extra "text".
 */
public class XjmbActivity extends BaseActivity {

    @Override
    protected void createView() {
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        final List<String> list = Hawk.get("list");
        ListView lvXjmb = findViewById(R.id.lv_xjmb);
        lvXjmb.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
        lvXjmb.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("text", list.get(position)));
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xjmb;
    }
}
