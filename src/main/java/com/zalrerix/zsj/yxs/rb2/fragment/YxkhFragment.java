/*
 * Shows a paged list of customers fetched from admin/customer/list with type 2, filtered by five
 * strings set through refresh. It also lets the user page through the list, open a customer's
 * detail screen, send a customer to admin/customer/to with one tap, and switch CallService on or
 * off. Pull-to-refresh, refresh and the return from the detail screen all restart at page 1
 * through loadDataFromNet, while load-more raises page and calls initDta directly. initDta's
 * callback reads isRefresh to choose between replacing and appending rows. page, isRefresh, data
 * and the filter fields are shared state read when each request is built, so they must be set
 * before initDta runs.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.zalrerix.zsj.yxs.rb2.activity.KehuDetailActivity;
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

public class YxkhFragment extends BaseFragment {

	@BindView(R.id.tv_zdwh)
	TextView tv_zdwh;
	@BindView(R.id.sb_button)
	Switch sb_button;

	@BindView(R.id.tv_dndb)
	TextView tv_dndb;
	@BindView(R.id.sb_db)
	Switch sb_db;
	/**
	 * Number of the last requested page, counting from 1; a load-more that fails or returns no
	 * rows steps it back, so the same page is asked for next time.
	 */
	private int page;
	/**
	 * The response for the first page, whose row list later pages are appended to; it is also sent
	 * whole to the detail screen.
	 */
	private HlxsListBean data = null;
	private boolean isRefresh;//是否下拉刷新
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	private MyAdapter myAdapter;
	private List<HlxsListBean.DataBean> list = new ArrayList<>();
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.tv_num)
	TextView tv_num;

	@Override
	public int getContentView() {
		return R.layout.fragment_hlxs;
	}

	@Override
	protected void initView(View rootView) {
		ButterKnife.bind(this, rootView);

		// This screen hides the tv_zdwh label and the sb_button switch of the shared layout, so
		// only sb_db is used.
		tv_zdwh.setVisibility(View.GONE);
		sb_button.setVisibility(View.GONE);

		// The switch state is stored under isOpen as 1 or 0 so onResume can restore it, and each
		// change starts or stops CallService.
		sb_db.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e("hdc", "onCheckedChanged: isChecked" + isChecked);
				if (isChecked) {
					Hawk.put("isOpen",1);
					getActivity().startService(new Intent(getActivity(), CallService.class));
				} else {
					Hawk.put("isOpen",0);
					getActivity().stopService(new Intent(getActivity(), CallService.class));
				}
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				loadDataFromNet();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Example: with page 2 shown, load-more asks for page 3, and isRefresh false makes
				// the callback append instead of replace.
				page += 1;
				isRefresh = false;
				initDta();
			}
		});
		recyclerView = rootView.findViewById(R.id.recycler_view);
		myAdapter = new MyAdapter(R.layout.item_yxkh);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		recyclerView.setAdapter(myAdapter);
		// Only taps on the row's content view, registered in convert, open the detail screen. The
		// extras carry the whole first-page response, the tapped position and the current page,
		// and request code 111 is what onActivityResult checks for.
		myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.content) {
					Intent intent = new Intent(getContext(), KehuDetailActivity.class);
					intent.putExtra("bean", data);
					intent.putExtra("from", 2);
					intent.putExtra("position", position);
					intent.putExtra("page", page);
					intent.putExtra("search", "0");
					startActivityForResult(intent, 111);
				}
			}
		});
	}

	@Override
	public void loadDataFromNet() {
		// Resetting page, isRefresh and the visible list before initDta makes the callback replace
		// the rows with page 1.
		this.page = 1;
		this.isRefresh = true;
		list.clear();
		myAdapter.notifyDataSetChanged();
		initDta();
	}

	private void initDta() {
		showProgressDialog(false, "加载中");
		// The query always asks for 50 rows of type 2 and adds the five filter strings, which stay
		// empty until refresh sets them; the server address and token come from Hawk.
		HttpUtils.getHttpMessage(getActivity(), Hawk.get("url") + "admin/customer/list?page=" + page + "&pagesize=50&type=2" + "&level=" + level
				+ "&start_time=" + start_time + "&call_num=" + call_num + "&end_time=" + end_time + "&call_status=" + call_status, Hawk.get("access_token"), HlxsListBean.class, new RequestCallBack<HlxsListBean>() {
			@Override
			public void requestSuccess(HlxsListBean bean) {
				// The refresh or load-more indicator is finished before the response code is
				// checked, so it stops even on an error code.
				stopProgressDialog();
				if (isRefresh) {
					refreshLayout.finishRefresh();
				} else {
					refreshLayout.finishLoadMore();
				}
				if (bean.getCode() == 200) {
					// A load-more whose refresh never succeeded starts the list like a refresh.
					if (isRefresh || data == null) {
						data = bean;
						list = bean.getData();
						myAdapter.setNewData(list);
					} else {
						Log.e("TAG", "requestSuccess: " + bean.getData().size());
						// An empty page means the end was reached, so page goes back and the next
						// load-more retries the same number, for example 4 back to 3.
						if (bean.getData().size() == 0) {
							page -= 1;
						} else {
							// Later pages are appended to the first response's row list, and then
							// the adapter is told to redraw.
							data.getData().addAll(bean.getData());
							myAdapter.notifyDataSetChanged();
						}
					}
					// The count shown is the server's total, not the number of rows loaded so far.
					tv_num.setText("共有" + bean.getTotal() + "条记录");
				} else {
					// A failed load-more keeps the rows and count shown and steps page back.
					if (isRefresh) {
						tv_num.setText("共有0条记录");
					} else {
						page -= 1;
					}
					showToast(bean.getErrorMsg());
				}
			}

			@Override
			public void requestError(String message, int whichError) {
				stopProgressDialog();
				// A network failure mirrors an error code: a refresh shows zero records, while a
				// load-more keeps its rows and undoes its page increment.
				if (isRefresh) {
					tv_num.setText("共有0条记录");
					refreshLayout.finishRefresh();
				} else {
					page -= 1;
					refreshLayout.finishLoadMore();
				}
			}
		});
	}


	/**
	 * Binds one customer row; each optional part is shown or hidden explicitly in every branch
	 * because row views are reused for other items.
	 */
	class MyAdapter extends BaseQuickAdapter<HlxsListBean.DataBean, BaseViewHolder> {
		public MyAdapter(int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder helper, HlxsListBean.DataBean item) {
			// Registers the content view with the fragment's child click listener, which opens the
			// detail screen.
			helper.addOnClickListener(R.id.content);
			helper.setText(R.id.tv_phone, item.getTelphone());
			helper.setText(R.id.tv_time, item.getCreate_time());

			// A null or empty summary hides the summary line.
			if (item.getRemarks() == null) {
				helper.setVisible(R.id.tv_xj, false);
			} else if (item.getRemarks().equals("")) {
				helper.setVisible(R.id.tv_xj, false);
			} else {
				helper.setVisible(R.id.tv_xj, true);
				helper.setText(R.id.tv_xj, "电话小结：" + item.getRemarks());
			}

			// Levels 0 to 6 map to a lettered label and a matching background image. Any other
			// level clears the text and makes the background transparent, so a reused row keeps no
			// old label.
			if (item.getLevel() == 0) {
				helper.setText(R.id.tv_yxbq, "A(意向较强)");
				helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_a);
			} else if (item.getLevel() == 1) {
				helper.setText(R.id.tv_yxbq, "B(意向一般)");
				helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_b);
			} else if (item.getLevel() == 2) {
				helper.setText(R.id.tv_yxbq, "C(意向较弱)");
				helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_c);
			} else if (item.getLevel() == 3) {
				helper.setText(R.id.tv_yxbq, "D(需在跟进)");
				helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_d);
			} else if (item.getLevel() == 4) {
				helper.setText(R.id.tv_yxbq, "E(待筛选)");
				helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_e);
			} else if (item.getLevel() == 5) {
				helper.setText(R.id.tv_yxbq, "F(无需跟进)");
				helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_f);
			} else if (item.getLevel() == 6) {
				helper.setText(R.id.tv_yxbq, "S(已成交)");
				helper.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_s);
			} else {
				helper.setText(R.id.tv_yxbq, "");
				helper.setBackgroundColor(R.id.rl_yxbq, getResources().getColor(R.color.transparent));
			}

			// A positive call count shows the dialed layout with the count; zero or less shows the
			// not-dialed layout.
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

			// A new click listener is set on every bind, replacing the one left from the row's
			// previous item.
			RelativeLayout right = helper.getView(R.id.right);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showProgressDialog(false, "请稍侯...");
					// Posts the customer's id with type 0. On a 200 code the whole list reloads
					// from page 1, so it shows the server's state after the change.
					Map<String, String> map = new HashMap<>();
					map.put("id", item.getId() + "");
					map.put("type", "0");
					HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "admin/customer/to", Hawk.get("access_token"), map, LoginBean.class, new RequestCallBack<LoginBean>() {
						@Override
						public void requestSuccess(LoginBean bean) {
							stopProgressDialog();
							if (200 == bean.getCode()) {
								showToast("操作成功");
								loadDataFromNet();
							} else {
								showToast(bean.getErrorMsg());
							}
						}

						@Override
						public void requestError(String message, int whichError) {
							stopProgressDialog();
							showToast(message);
						}
					});
				}
			});
		}
	}

	/**
	 * Filter values added to every list request; they are empty strings until refresh supplies
	 * them.
	 */
	String level = "";
	String call_num="";
	String start_time="";
	String end_time="";
	String call_status="";
	/**
	 * Stores the new filters and clears the list at once. autoRefresh then drives the layout's
	 * refresh, whose listener calls loadDataFromNet to fetch page 1 with these filters.
	 */
	public void refresh(String level, String call_num, String start_time, String end_time, String call_status) {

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 111, including a cancel, reloads from page 1.
		if (requestCode == 111) {
			loadDataFromNet();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Syncs the switch with the stored isOpen value each time the fragment shows. If the two
		// differ, setChecked fires the listener above, which starts or stops CallService to match.
		if (Hawk.get("isOpen", 0) == 0) {
			sb_db.setChecked(false);
		} else {
			sb_db.setChecked(true);
		}
	}
}
