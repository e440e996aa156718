/*
 * Shows call statistics: one request fills a per-day list and six summary fields for today.
 * Pull-to-refresh is the only trigger wired here and load-more is turned off, so each refresh
 * replaces everything with one GET to user/count. MyAdapter formats each day row from its date
 * string and counters.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseFragment;
import com.zalrerix.zsj.yxs.rb2.bean.TjbbListBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TjbbFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_call_num)
    TextView tv_call_num;
    @BindView(R.id.tv_yjt)
    TextView tv_yjt;
    @BindView(R.id.tv_wjt)
    TextView tv_wjt;
    @BindView(R.id.tv_jtl)
    TextView tv_jtl;
    @BindView(R.id.tv_time_z)
    TextView tv_time_z;
    @BindView(R.id.tv_time_pj)
    TextView tv_time_pj;
    private MyAdapter myAdapter;


    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The endpoint has no paging, so only pull-to-refresh is allowed.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDataFromNet();
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        myAdapter = new MyAdapter(R.layout.item_tjbb);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(myAdapter);

    }

    /**
     * Each call replaces all rows and today's figures. It also finishes the refresh animation on
     * every outcome, so it works both as the first load and from the pull gesture.
     */
    @Override
    public void loadDataFromNet() {
        showProgressDialog(false, "加载中");
        HttpUtils.getHttpMessage(getActivity(), Hawk.get("url") + "user/count", Hawk.get("access_token"), TjbbListBean.class, new RequestCallBack<TjbbListBean>() {
            @Override
            public void requestSuccess(TjbbListBean result) {
                stopProgressDialog();
                refreshLayout.finishRefresh();
                if (result.getCode() == 200) {
                    // result.getData() holds both the day list and today's totals, so a 200 reply
                    // without it would fail here.
                    myAdapter.setNewData(result.getData().getData());
                    TjbbListBean.DataBeanX.TodayBean bean = result.getData().getToday();
                    tv_call_num.setText(bean.getCall_job_num()+"");
                    tv_yjt.setText(bean.getCall_num()+"");
                    // Unanswered calls are derived, not sent: for example, 10 call jobs with 7
                    // answered shows 3.
                    tv_wjt.setText((bean.getCall_job_num()-bean.getCall_num())+"");
                    tv_jtl.setText(bean.getPoint()+"");
                    tv_time_z.setText(bean.getCall_minute()+"");
                    tv_time_pj.setText(bean.getDuration_avg()+"");
                } else {
                    showToast(result.getErrorMsg());
                }
            }

            // Network errors show a fixed toast and log the message. Rows and figures already on
            // screen are left unchanged.
            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
                refreshLayout.finishRefresh();
                showToast("连接服务器失败");
                Log.e("hdc", "requestError: =" + errorMsg);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_tjbb;
    }

    /**
     * Each row covers one day; the summary figures at the top are set outside the adapter.
     */
    class MyAdapter extends BaseQuickAdapter<TjbbListBean.DataBeanX.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TjbbListBean.DataBeanX.DataBean item) {
            // The date is expected to be year-month-day joined by "-". Index 2 becomes the day and
            // index 1 the month with "月" added. A string with fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] dateParts = item.getDate().split("-");
            helper.setText(R.id.tv_day,dateParts[2]);
            helper.setText(R.id.tv_month,dateParts[1]+"月");
            helper.setText(R.id.tv_bdzs,item.getCall()+"");
            helper.setText(R.id.tv_yjt,item.getConnect()+"");
            helper.setText(R.id.tv_zthsc,item.getMinutes()+"");
            helper.setText(R.id.tv_jtl,item.getPoint()+"");
        }
    }
}
