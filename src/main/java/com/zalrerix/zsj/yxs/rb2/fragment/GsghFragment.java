/*
 * Shows a paged customer list with optional filters, pull-to-refresh and load-more, plus a switch
 * that starts or stops CallService. Refresh paths (pull, refresh(), a result for request 111) go
 * through loadDataFromNet, which resets to page 1 and calls initDta; load-more bumps page and
 * calls initDta too. initDta sends one GET with the current page and filters, and its callback
 * either replaces or appends rows depending on isRefresh. MyAdapter draws each row and posts a
 * per-row action that, on success, reloads the list from page 1.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerix.zsj.yxs.CallService;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseFragment;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb2.bean.HlxsListBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Five filter strings (level, call_num, start_time, end_time, call_status) start empty and are
 * joined into every page request as given, so an unset filter is sent as an empty parameter.
 */
public class GsghFragment extends BaseFragment{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private MyAdapter myAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number sent to the server. Load-more raises it before the request, and the callbacks
     * lower it again when that page fails or comes back empty, so the next load-more asks for the
     * same number.
     */
    private int page;
    /**
     * The response callbacks read this when they run, not when the request is sent. It picks
     * finishRefresh or finishLoadMore and decides whether rows are replaced or appended.
     */
    private boolean isRefresh;
    /**
     * Set by a successful refresh, or by the first page that arrives while no refresh has
     * succeeded yet; later pages are appended to its list.
     */
    private HlxsListBean data = null;
    /**
     * Starts as an empty list that is not given to the adapter. After a successful refresh it is
     * the same list object passed to setNewData, so clearing it in loadDataFromNet also empties
     * what the adapter is holding before notifyDataSetChanged.
     */
    private List<HlxsListBean.DataBean> list = new ArrayList<>();
    String level = "";
    String call_num = "";
    String start_time = "";
    String end_time = "";
    String call_status = "";
    @BindView(R.id.tv_zdwh)
    TextView tv_zdwh;
    @BindView(R.id.sb_button)
    Switch sb_button;
    @BindView(R.id.tv_dndb)
    TextView tv_dndb;
    @BindView(R.id.sb_db)
    Switch sb_db;
    @BindView(R.id.tv_num)
    TextView tv_num;

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        tv_zdwh.setVisibility(View.GONE);
        sb_button.setVisibility(View.GONE);
        // Saves the switch state under Hawk "isOpen" (1 on, 0 off) and starts or stops CallService
        // to match. onResume reads the same key back.
        sb_db.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("hdc", "onCheckedChanged: isChecked"+isChecked);
                if (isChecked) {
                    Hawk.put("isOpen",1);
                    getActivity().startService(new Intent(getActivity(), CallService.class));
                } else {
                    Hawk.put("isOpen",0);
                    getActivity().stopService(new Intent(getActivity(), CallService.class));
                }
            }
        });
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDataFromNet();
            }
        });
        // isRefresh must be false before initDta so the callback appends the page and closes the
        // load-more footer rather than the header.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                isRefresh = false;
                initDta();
            }
        });


        recyclerView = view.findViewById(R.id.recycler_view);
        // Rows use item_gsgh and are filled by MyAdapter.convert. The item click listener is
        // empty, so the only action in a row is the image click wired up in convert.
        myAdapter = new MyAdapter(R.layout.item_gsgh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

    }

    /**
     * Stores the new filters and starts the refresh animation. autoRefresh fires the
     * OnRefreshListener, which calls loadDataFromNet, so the reset done here is done again there
     * and the request carries the new filters.
     */
    public void refresh(String level, String call_num,String start_time,String end_time,String call_status) {
        this.level = level;
        this.call_num = call_num;
        this.start_time = start_time;
        this.end_time = end_time;
        this.call_status = call_status;
        page = 1;
        isRefresh = true;
        list.clear();
        myAdapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The default is 0 when nothing is stored. If the stored value differs from the current
        // switch state, setChecked fires the listener above, which starts or stops CallService
        // again.
        if (Hawk.get("isOpen", 0) == 0) {
            sb_db.setChecked(false);
        } else {
            sb_db.setChecked(true);
        }
    }

    @Override
    public void loadDataFromNet() {
        // Clearing and redrawing before the request empties the screen while the first page loads.
        // If the request fails, the list stays empty.
        page = 1;
        isRefresh = true;
        list.clear();
        myAdapter.notifyDataSetChanged();
        initDta();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 reloads the list; any other code is ignored.
        switch (requestCode){
            case 111:
                loadDataFromNet();
                break;
        }
    }

    /**
     * Every path through both callbacks calls stopProgressDialog, so the blocking dialog opened
     * here always closes when a response or error arrives.
     */
    private void initDta() {
        showProgressDialog(false,"加载中");
        // Hawk "url" must end with "/" because the path is appended directly. For page 2 this
        // requests url + "admin/customer/list?page=2&pagesize=40&type=0" and the current filters.
        HttpUtils.getHttpMessage(getActivity(), Hawk.get("url") + "admin/customer/list" + "?page=" + page + "&pagesize=40" + "&type=0" +
                "&level=" + level + "&start_time=" + start_time + "&call_num=" + call_num + "&end_time=" + end_time + "&call_status=" + call_status, Hawk.get("access_token"), HlxsListBean.class, new RequestCallBack<HlxsListBean>() {
            @Override
            public void requestSuccess(HlxsListBean result) {
                stopProgressDialog();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Any code other than 200 shows the server's message. A refresh also zeroes the
                // count; a load-more keeps it and steps page back.
                if (result.getCode() == 200) {
                    if(isRefresh || data == null) {
                        data = result;
                        list = result.getData();
                        myAdapter.setNewData(list);
                    }else {
                        Log.e("TAG", "requestSuccess: "+result.getData().size());
                        // Example: after page 1, a load-more asks for page 2. If page 2 returns no
                        // rows, page goes back to 1, so the next load-more asks for page 2 again.
                        if(result.getData().size()==0) {
                            page--;
                        }else {
                            // Appends into the list held by data. After a refresh that is the same
                            // object given to setNewData, so notifyDataSetChanged is enough to
                            // show the new rows.
                            data.getData().addAll(result.getData());
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                    // The count is the server's total, not the number of rows loaded. With 40 per
                    // page, a total of 95 still reads 95 after only the first page.
                    tv_num.setText("共有"+result.getTotal()+"条记录");
                }else {
                    if (isRefresh) {
                        tv_num.setText("共有0条记录");
                    } else {
                        page--;
                    }
                    showToast(result.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
                // A network error shows no toast. A refresh just shows zero records; a load-more
                // steps page back so the same page is asked for next time.
                if (isRefresh) {
                    tv_num.setText("共有0条记录");
                    refreshLayout.finishRefresh();
                } else {
                    page--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_hlxs;
    }

    /**
     * Binds HlxsListBean.DataBean rows. Each call to convert also attaches a new click listener to
     * the row's image.
     */
    class MyAdapter extends BaseQuickAdapter<HlxsListBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final HlxsListBean.DataBean item) {
            helper.setText(R.id.tv_phone, item.getTelphone());
            helper.setText(R.id.tv_time, item.getCreate_time());
            // Null and empty remarks are handled alike: the summary line is hidden. Otherwise it
            // is shown with the "电话小结：" prefix.
            if (item.getRemarks()==null) {
                helper.setVisible(R.id.tv_xj, false);
            }else {
                if(item.getRemarks().equals("")) {
                    helper.setVisible(R.id.tv_xj, false);
                }else {
                    helper.setVisible(R.id.tv_xj, true);
                    helper.setText(R.id.tv_xj,"电话小结："+item.getRemarks());
                }
            }
            // Levels 0 to 6 map to labels A, B, C, D, E, F, S and their own backgrounds. For
            // example, level 3 shows "D(需在跟进)" on yx_d. Any other value clears the text and sets a
            // transparent background, so a recycled row keeps nothing from its last item.
            if(item.getLevel()==0) {
                helper.setText(R.id.tv_yxbq,"A(意向较强)");
                helper.setBackgroundRes(R.id.rl_yxbq,R.mipmap.yx_a);
            }else if(item.getLevel()==1) {
                helper.setText(R.id.tv_yxbq,"B(意向一般)");
                helper.setBackgroundRes(R.id.rl_yxbq,R.mipmap.yx_b);
            }else if(item.getLevel()==2) {
                helper.setText(R.id.tv_yxbq,"C(意向较弱)");
                helper.setBackgroundRes(R.id.rl_yxbq,R.mipmap.yx_c);
            }else if(item.getLevel()==3) {
                helper.setText(R.id.tv_yxbq,"D(需在跟进)");
                helper.setBackgroundRes(R.id.rl_yxbq,R.mipmap.yx_d);
            }else if(item.getLevel()==4) {
                helper.setText(R.id.tv_yxbq,"E(待筛选)");
                helper.setBackgroundRes(R.id.rl_yxbq,R.mipmap.yx_e);
            }else if(item.getLevel()==5) {
                helper.setText(R.id.tv_yxbq,"F(无需跟进)");
                helper.setBackgroundRes(R.id.rl_yxbq,R.mipmap.yx_f);
            }else if(item.getLevel()==6) {
                helper.setText(R.id.tv_yxbq,"S(已成交)");
                helper.setBackgroundRes(R.id.rl_yxbq,R.mipmap.yx_s);
            }else {
                helper.setText(R.id.tv_yxbq,"");
                helper.setBackgroundColor(R.id.rl_yxbq,getResources().getColor(R.color.transparent));
            }
            // The company block is shown only when the name is non-null and non-empty.
            if(item.getName()==null) {
                helper.setVisible(R.id.ll_company_name, false);
            }else {
                if(item.getName().equals("")) {
                    helper.setVisible(R.id.ll_company_name, false);
                }else {
                    helper.setVisible(R.id.ll_company_name, true);
                    helper.setText(R.id.tv_company_name,item.getName());
                }
            }
            // A call count above zero shows the called block, for example "已拨打3次" for 3. Zero or
            // less shows the not-called block instead. One of the two is always hidden.
            if(item.getCall_num()>0) {
                helper.setVisible(R.id.ll_status_wbd,false);
                helper.setVisible(R.id.ll_status_ybd,true);
                helper.setText(R.id.tv_status,"已拨打"+item.getCall_num()+"次");
            }else {
                helper.setVisible(R.id.ll_status_ybd,false);
                helper.setVisible(R.id.ll_status_wbd,true);
            }
            ImageView iv = helper.getView(R.id.iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(false, "请稍侯...");
                    // The post body is the row id as a string plus type "2". The reply is read as
                    // LoginBean just for its code and error message.
                    Map map = new HashMap();
                    map.put("id", item.getId() + "");
                    map.put("type", "2");
                    HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "admin/customer/to", Hawk.get("access_token"), map, LoginBean.class, new RequestCallBack<LoginBean>() {
                        @Override
                        public void requestSuccess(LoginBean result) {
                            stopProgressDialog();
                            // Success reloads from page 1, which drops any pages added by
                            // load-more. Server and network errors only show a toast.
                            if (200 == result.getCode()) {
                                showToast("操作成功");
                                loadDataFromNet();
                            } else {
                                showToast(result.getErrorMsg());
                            }
                        }

                        @Override
                        public void requestError(String errorMsg, int errorCode) {
                            stopProgressDialog();
                            showToast(errorMsg);
                        }
                    });
                }
            });
        }
    }
}
