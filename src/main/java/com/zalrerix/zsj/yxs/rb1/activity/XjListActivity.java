package com.zalrerix.zsj.yxs.rb1.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb4.bean.NoticeListBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

/**
 * Summary history: the follow-up notes of "id" (added through admin/customer/foolowadd). Their
 * list comes back in the notice list's shape {id, title, content, create_time}.
 */
public class XjListActivity extends BaseActivity {
    private BaseQuickAdapter<NoticeListBean.DataBean, BaseViewHolder> myAdapter;

    @Override
    protected void createView() {
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        myAdapter = new BaseQuickAdapter<NoticeListBean.DataBean, BaseViewHolder>(R.layout.item_xj_list) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeListBean.DataBean item) {
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_time, item.getCreate_time());
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    protected void loadDataFromNet() {
        super.loadDataFromNet();
        showProgressDialog(false, "加载中");
        HttpUtils.getHttpMessage(this, Hawk.get("url") + "admin/customer/foolowlist?id=" + getIntent().getIntExtra("id", 0),
                Hawk.get("access_token"), NoticeListBean.class, new RequestCallBack<NoticeListBean>() {
                    @Override
                    public void requestSuccess(NoticeListBean bean) {
                        stopProgressDialog();
                        if (bean.getCode() == 200) {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_xj_list;
    }
}
