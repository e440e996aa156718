/*
 * Search screen whose list, endpoint and row actions are chosen by the "type" intent extra. Types
 * "0", "1" and "2" send the typed name to the customer list endpoint and show rows with
 * GsghAdapter or HlxsAdapter. Type "3" switches the box to phone entry and queries the bills
 * endpoint through MyAdapter. A query runs only when the keyboard's search action fires. Each
 * successful response is kept in the bean or data field so that row clicks can hand the whole
 * result, plus the tapped position, to a detail screen. Row buttons post to the customer "to"
 * endpoint and rerun the same search on success.
 */
package com.zalrerix.zsj.yxs.rb2.activity;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb1.activity.DetailActivity;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb1.bean.QuickCallListBean;
import com.zalrerix.zsj.yxs.rb2.bean.HlxsListBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Mode read once in createView; every later branch compares it against the literal strings "0"
     * to "3".
     */
    private String type;

    /**
     * Only the adapter matching type is created, and the others stay null, so each callback below
     * checks type before touching one.
     */
    private HlxsAdapter hlxsAdapter;
    private GsghAdapter gsghAdapter;
    private MyAdapter myAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Last successful customer search response. It is passed whole to KehuDetailActivity along
     * with a row position, so it has to match what the list is showing.
     */
    private HlxsListBean bean = null;
    /**
     * Last successful bills response for type "3", passed the same way to DetailActivity.
     */
    private QuickCallListBean data = null;

    @Override
    protected void createView() {
        // The equals calls below dereference this value, so the launching screen must supply the
        // extra.
        type = getIntent().getStringExtra("type");
        // Type "3" searches by called number, so the hint and keyboard switch to phone entry
        // before the adapter is chosen.
        if (type.equals("3")) {
            et_search.setHint("请输入手机号码");
            et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Type "0" sets no item listener; its only row action is the iv button wired inside
        // GsghAdapter.convert.
        if (type.equals("0")) {
            gsghAdapter = new GsghAdapter(R.layout.item_gsgh);
            recyclerView.setAdapter(gsghAdapter);
        } else if (type.equals("1")) {
            // Types "1" and "2" share HlxsAdapter with different layouts. The third argument is
            // the "type" value the row's right button posts, so type "1" posts "2" and type "2"
            // posts "0".
            hlxsAdapter = new HlxsAdapter(R.layout.item_hlxs, false, "2");
            recyclerView.setAdapter(hlxsAdapter);
            // Child clicks fire only for views registered through addOnClickListener, which
            // convert does for R.id.content when isCall is false.
            hlxsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.content://详情
                            Intent intent = new Intent(SearchActivity.this, KehuDetailActivity.class);
                            // The whole response is sent rather than the row item, and position
                            // tells the receiver which row was tapped. The "page" and "search"
                            // extras are fixed strings for every launch from this screen.
                            intent.putExtra("bean", bean);
                            intent.putExtra("from", type);
                            intent.putExtra("position", position);
                            intent.putExtra("page", "1");
                            intent.putExtra("search", "1");
                            startActivityForResult(intent, 222);
                            break;
                    }
                }
            });
        } else if (type.equals("2")) {
            hlxsAdapter = new HlxsAdapter(R.layout.item_yxkh, false, "0");
            recyclerView.setAdapter(hlxsAdapter);
            // Same detail launch as type "1", differing only in the layout and in the type value
            // sent as "from".
            hlxsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.content://详情
                            Intent intent = new Intent(SearchActivity.this, KehuDetailActivity.class);
                            intent.putExtra("bean", bean);
                            intent.putExtra("from", type);
                            intent.putExtra("position", position);
                            intent.putExtra("page", "1");
                            intent.putExtra("search", "1");
                            startActivityForResult(intent, 222);
                            break;
                    }
                }
            });
        } else if (type.equals("3")) {
            myAdapter = new MyAdapter(R.layout.item_quick_list);
            recyclerView.setAdapter(myAdapter);
            // Call records use a whole-row click instead of a child click, opening DetailActivity
            // with the stored data response.
            myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                    intent.putExtra("bean", data);
                    intent.putExtra("from", type);
                    intent.putExtra("position", position);
                    intent.putExtra("page", "1");
                    intent.putExtra("search", "1");
                    startActivityForResult(intent, 222);
                }
            });
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action triggers a query, routed by type. Returning false
                // leaves the event unconsumed, so the framework still applies its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (type.equals("3")) {
                        initCallData();
                    } else {
                        initDta();
                    }
                }
                return false;
            }
        });
    }


    /**
     * The typed text is appended directly after called= with page and pagesize left empty. For
     * example, typing 123 gives ...admin/bills?page=&pagesize=&called=123. The URL base and token
     * are read from Hawk on every call.
     */
    private void initCallData() {
        // Both callbacks stop this dialog, so it closes whether the request succeeds or fails.
        showProgressDialog(false, "加载中");
        HttpUtils.getHttpMessage(this, Hawk.get("url")
                        + "admin/bills?page=&pagesize=&called=" + et_search.getText().toString(),
                Hawk.get("access_token"), QuickCallListBean.class, new RequestCallBack<QuickCallListBean>() {
                    @Override
                    public void requestSuccess(QuickCallListBean bean) {
                        stopProgressDialog();
                        // Code 200 means success. The response is stored in data before the list
                        // is replaced, so a later row click passes records that match the rows
                        // shown. Other codes show the server message and leave the previous list
                        // and data in place.
                        if (bean.getCode() == 200) {
                            data = bean;
                            myAdapter.setNewData(bean.getData());
                        } else
                            showToast(bean.getErrorMsg());
                    }

                    @Override
                    public void requestError(String message, int code) {
                        stopProgressDialog();
                        // On a transport error the list is emptied, while data keeps the last
                        // successful response.
                        myAdapter.setNewData(null);
                    }
                });
    }

    /**
     * Customer search for types "0" to "2". For example, type "1" with the name abc requests
     * ...admin/customer/list?page=&pagesize=&type=1&name=abc. The row buttons also call this
     * method after a successful post, which refreshes the list with the same query.
     */
    private void initDta() {
        showProgressDialog(false, "加载中");
        HttpUtils.getHttpMessage(this, Hawk.get("url")
                        + "admin/customer/list?page=&pagesize=&type=" + type + "&name=" + et_search.getText().toString(),
                Hawk.get("access_token"), HlxsListBean.class, new RequestCallBack<HlxsListBean>() {
                    @Override
                    public void requestSuccess(HlxsListBean bean) {
                        stopProgressDialog();
                        if (bean.getCode() == 200) {
                            Log.e("TAG", "requestSuccess: " + bean.getData().size());
                            // The outer field is qualified because the callback parameter of the
                            // same name shadows it.
                            SearchActivity.this.bean = bean;
                            // Only the adapter created for this type in createView is touched; the
                            // other one is null.
                            if (type.equals("1") || type.equals("2")) {
                                hlxsAdapter.setNewData(bean.getData());
                            } else if (type.equals("0")) {
                                gsghAdapter.setNewData(bean.getData());
                            }
                        } else
                            showToast(bean.getErrorMsg());
                    }

                    @Override
                    public void requestError(String message, int code) {
                        stopProgressDialog();
                        // A failure clears whichever list is active, while the stored bean keeps
                        // the last successful response.
                        if (type.equals("1") || type.equals("2")) {
                            hlxsAdapter.setNewData(null);
                        } else if (type.equals("0")) {
                            gsghAdapter.setNewData(null);
                        }
                    }
                });
    }

    /**
     * Binds customer rows for types "1" and "2". When isCall is false, convert wires the content
     * child click and the right button; menu is the type value that button posts.
     */
    class HlxsAdapter extends BaseQuickAdapter<HlxsListBean.DataBean, BaseViewHolder> {

        boolean isCall;
        String menu;

        public HlxsAdapter(int layoutResId, boolean isCall, String menu) {
            super(layoutResId);
            this.isCall = isCall;
            this.menu = menu;
        }

        @Override
        protected void convert(BaseViewHolder helper, HlxsListBean.DataBean item) {
            helper.setText(R.id.tv_phone, item.getTelphone());
            helper.setText(R.id.tv_time, item.getCreate_time());
            // The summary line is hidden when remarks are null or empty, and otherwise shown with
            // a prefix. Visibility is set on every branch because recycled rows keep their
            // previous state.
            if (item.getRemarks() == null) {
                helper.setVisible(R.id.tv_xj, false);
            } else if (item.getRemarks().equals("")) {
                helper.setVisible(R.id.tv_xj, false);
            } else {
                helper.setVisible(R.id.tv_xj, true);
                helper.setText(R.id.tv_xj, "电话小结：" + item.getRemarks());
            }
            // A call count above zero shows the dialed block with the count in the status text,
            // for example 3 gives a text containing 3. Zero or less shows the not-dialed block
            // instead.
            if (item.getCall_num() > 0) {
                helper.setVisible(R.id.ll_status_wbd, false);
                helper.setVisible(R.id.ll_status_ybd, true);
                helper.setText(R.id.tv_status, "已拨打" + item.getCall_num() + "次");
            } else {
                helper.setVisible(R.id.ll_status_ybd, false);
                helper.setVisible(R.id.ll_status_wbd, true);
            }
            if (item.getName() == null) {
                helper.setVisible(R.id.ll_company_name, false);
            } else if (item.getName().equals("")) {
                helper.setVisible(R.id.ll_company_name, false);
            } else {
                helper.setVisible(R.id.ll_company_name, true);
                helper.setText(R.id.tv_company_name, item.getName());
            }
            // Levels 0 to 6 map in order to the letters A, B, C, D, E, F and S, each with a
            // matching background image. Any other level clears the text and sets a transparent
            // background, so a recycled row does not keep an old tag.
            if (item.getLevel() == 0) {//A
                helper.setText(R.id.tv_yxbq, "A(意向较强)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_a);
            } else if (item.getLevel() == 1) {//B
                helper.setText(R.id.tv_yxbq, "B(意向一般)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_b);
            } else if (item.getLevel() == 2) {//C
                helper.setText(R.id.tv_yxbq, "C(意向较弱)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_c);
            } else if (item.getLevel() == 3) {//D
                helper.setText(R.id.tv_yxbq, "D(需在跟进)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_d);
            } else if (item.getLevel() == 4) {//E
                helper.setText(R.id.tv_yxbq, "E(待筛选)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_e);
            } else if (item.getLevel() == 5) {//F
                helper.setText(R.id.tv_yxbq, "F(无需跟进)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_f);
            } else if (item.getLevel() == 6) {//S
                helper.setText(R.id.tv_yxbq, "S(已成交)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_s);
            } else {
                helper.setText(R.id.tv_yxbq, "");
                helper.setBackgroundColor(R.id.rl_yxbq, getResources().getColor(R.color.transparent));
            }
            // Every HlxsAdapter in this screen is built with isCall false, so this block always
            // runs here.
            if (!isCall) {
                helper.addOnClickListener(R.id.content);
                RelativeLayout right = helper.getView(R.id.right);
                // The listener is set again on each bind and captures the current item, so a
                // recycled row posts the id of the item it now shows.
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog(false, "请稍侯...");
                        Map<String, String> map = new HashMap<>();
                        // The numeric id is sent as a string, together with the menu value chosen
                        // when the adapter was created.
                        map.put("id", item.getId() + "");
                        map.put("type", menu);
                        HttpUtils.postHttpMessage(SearchActivity.this,
                                Hawk.get("url") + "admin/customer/to", Hawk.get("access_token"), map,
                                LoginBean.class, new RequestCallBack<LoginBean>() {
                                    @Override
                                    public void requestSuccess(LoginBean bean) {
                                        stopProgressDialog();
                                        // On success the current search is rerun through initDta
                                        // to show the changed row. A non-200 code or a transport
                                        // error only shows a message and leaves the list as it is.
                                        if (200 == bean.getCode()) {
                                            showToast("操作成功");
                                            initDta();
                                        } else {
                                            showToast(bean.getErrorMsg());
                                        }
                                    }

                                    @Override
                                    public void requestError(String message, int code) {
                                        stopProgressDialog();
                                        showToast(message);
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Binds type "0" rows with the same fields as HlxsAdapter. Its iv button always posts type "1"
     * to the same endpoint.
     */
    class GsghAdapter extends BaseQuickAdapter<HlxsListBean.DataBean, BaseViewHolder> {

        public GsghAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HlxsListBean.DataBean item) {
            helper.setText(R.id.tv_phone, item.getTelphone());
            helper.setText(R.id.tv_time, item.getCreate_time());
            if (item.getRemarks() == null) {
                helper.setVisible(R.id.tv_xj, false);
            } else if (item.getRemarks().equals("")) {
                helper.setVisible(R.id.tv_xj, false);
            } else {
                helper.setVisible(R.id.tv_xj, true);
                helper.setText(R.id.tv_xj, "电话小结：" + item.getRemarks());
            }
            // Same level mapping as HlxsAdapter, with an unknown level clearing the tag and
            // setting a transparent background.
            if (item.getLevel() == 0) {//A
                helper.setText(R.id.tv_yxbq, "A(意向较强)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_a);
            } else if (item.getLevel() == 1) {//B
                helper.setText(R.id.tv_yxbq, "B(意向一般)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_b);
            } else if (item.getLevel() == 2) {//C
                helper.setText(R.id.tv_yxbq, "C(意向较弱)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_c);
            } else if (item.getLevel() == 3) {//D
                helper.setText(R.id.tv_yxbq, "D(需在跟进)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_d);
            } else if (item.getLevel() == 4) {//E
                helper.setText(R.id.tv_yxbq, "E(待筛选)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_e);
            } else if (item.getLevel() == 5) {//F
                helper.setText(R.id.tv_yxbq, "F(无需跟进)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_f);
            } else if (item.getLevel() == 6) {//S
                helper.setText(R.id.tv_yxbq, "S(已成交)");
                helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_s);
            } else {
                helper.setText(R.id.tv_yxbq, "");
                helper.setBackgroundColor(R.id.rl_yxbq, getResources().getColor(R.color.transparent));
            }
            if (item.getName() == null) {
                helper.setVisible(R.id.ll_company_name, false);
            } else if (item.getName().equals("")) {
                helper.setVisible(R.id.ll_company_name, false);
            } else {
                helper.setVisible(R.id.ll_company_name, true);
                helper.setText(R.id.tv_company_name, item.getName());
            }
            if (item.getCall_num() > 0) {
                helper.setVisible(R.id.ll_status_wbd, false);
                helper.setVisible(R.id.ll_status_ybd, true);
                helper.setText(R.id.tv_status, "已拨打" + item.getCall_num() + "次");
            } else {
                helper.setVisible(R.id.ll_status_ybd, false);
                helper.setVisible(R.id.ll_status_wbd, true);
            }
            // Rebound on every convert, so the click posts the id of the item currently shown in
            // this row.
            helper.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(false, "请稍侯...");
                    Map<String, String> map = new HashMap<>();
                    map.put("id", item.getId() + "");
                    map.put("type", "1");
                    HttpUtils.postHttpMessage(SearchActivity.this,
                            Hawk.get("url") + "admin/customer/to", Hawk.get("access_token"), map,
                            LoginBean.class, new RequestCallBack<LoginBean>() {
                                @Override
                                public void requestSuccess(LoginBean bean) {
                                    stopProgressDialog();
                                    if (200 == bean.getCode()) {
                                        showToast("操作成功");
                                        // On success the search reruns with the current type and
                                        // text, so the list reflects the change.
                                        initDta();
                                    } else {
                                        showToast(bean.getErrorMsg());
                                    }
                                }

                                @Override
                                public void requestError(String message, int code) {
                                    stopProgressDialog();
                                    showToast(message);
                                }
                            });
                }
            });
        }
    }

    /**
     * Binds call records for type "3". Every styling choice hangs on whether call_result exactly
     * equals one fixed string; any other value renders as not connected.
     */
    class MyAdapter extends BaseQuickAdapter<QuickCallListBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuickCallListBean.DataBean bean) {
            helper.setText(R.id.tv_phone, bean.getCalled());
            helper.setText(R.id.tv_time, bean.getBegin_time());
            // One comparison drives the status text, the duration visibility, two backgrounds and
            // two text colours, so the row's styles stay consistent with each other.
            helper.setText(R.id.tv_status, bean.getCall_result().equals("正常接听") ? "已接通" : "未接通");
            if (bean.getCall_result().equals("正常接听")) {
                // The duration is followed by a seconds suffix, so 45 renders as "45" plus that
                // suffix; rows that did not connect hide the duration block.
                helper.setText(R.id.tv_call_dur, bean.getCall_duration() + "秒");
                helper.setVisible(R.id.rl_call_dur, true);
            } else {
                helper.setVisible(R.id.rl_call_dur, false);
            }
            helper.setBackgroundRes(R.id.ll_status_ybd, bean.getCall_result().equals("正常接听") ? R.mipmap.k_g : R.mipmap.k_o);
            helper.setBackgroundRes(R.id.rl_sim_bg, bean.getCall_result().equals("正常接听") ? R.mipmap.sim_g : R.mipmap.sim_o);
            helper.setTextColor(R.id.tv_sim, bean.getCall_result().equals("正常接听") ? getResources().getColor(R.color.call_yes) : getResources().getColor(R.color.call_no));
            helper.setTextColor(R.id.tv_status, bean.getCall_result().equals("正常接听") ? getResources().getColor(R.color.call_yes) : getResources().getColor(R.color.call_no));
        }
    }
}
