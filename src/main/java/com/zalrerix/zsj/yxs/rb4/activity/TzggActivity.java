/*
 * Lists notices in a vertical RecyclerView and opens NoticeDetailActivity for the tapped row,
 * passing that row's id as the id extra. createView sets up the adapter, the layout manager, the
 * back row and the item click. The list is fetched in onResume rather than in loadDataFromNet, so
 * it is requested again each time the screen comes back into view, for example after leaving a
 * detail screen. A 200 reply replaces the adapter's data, any other code shows the error message,
 * and a failed request only closes the dialog.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb4.bean.NoticeListBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

public class TzggActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    /**
     * Created in createView; the request callback in onResume writes to it, so it must exist
     * before any reply arrives.
     */
    private MyAdapter myAdapter;

    @Override
    protected void createView() {
        myAdapter = new MyAdapter(R.layout.item_tzgg_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(TzggActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(myAdapter);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item back from the adapter's data at that position and casts it
                // to the bean type the adapter holds.
                startActivity(new Intent(TzggActivity.this, NoticeDetailActivity.class)
                        .putExtra("id", ((NoticeListBean.DataBean) adapter.getData().get(position)).getId()));
            }
        });

    }

    @Override
    protected void loadDataFromNet() {
        super.loadDataFromNet();

    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog(false, "加载中");

        // The page and pagesize query parameters are sent with empty values.
        HttpUtils.getHttpMessage(TzggActivity.this, Hawk.get("url") + "admin/notice/list?page=&pagesize=", Hawk.get("access_token"), NoticeListBean.class,
                new RequestCallBack<NoticeListBean>() {
                    @Override
                    public void requestSuccess(NoticeListBean bean) {
                        stopProgressDialog();
                        if (bean.getCode() == 200) {
                            // setNewData replaces the whole list rather than adding to it.
                            myAdapter.setNewData(bean.getData());
                        } else {
                            showToast(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void requestError(String errorMsg, int code) {
                        stopProgressDialog();
                    }
                });

    }


    /**
     * Binds one notice row: content, creation time, title, and a read-state label whose text and
     * color depend on the status.
     */
    class MyAdapter extends BaseQuickAdapter<NoticeListBean.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeListBean.DataBean item) {
            helper.setText(R.id.tv_content, item.getContent());
            helper.setText(R.id.tv_time, item.getCreate_time());
            helper.setText(R.id.tv_title, item.getTitle());
            //0未读 1 已读
            if (item.getStatus() == 0) {
                helper.setTextColor(R.id.tv_tip, getResources().getColor(R.color.color_theme));
                helper.setText(R.id.tv_tip, "未读");
            } else {
                helper.setText(R.id.tv_tip, "已读");
                helper.setTextColor(R.id.tv_tip, Color.parseColor("#ff9e9e9e"));

            }


        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tzgg;
    }

}
