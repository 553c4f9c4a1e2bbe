/*
 * Shows one page of orders for a single status and platform, both passed in the arguments under
 * "orderKey" and "orderPlatKey". The list base class loads through an OrderPresenter built with
 * the platform; successChild either replaces or appends rows, and convert fills each row and picks
 * the action button labels from the status. Button taps send confirm, reject, call-runner or
 * pick-up requests through RetrofitUtils and then reload the list. Dialing the customer goes
 * through OrderFragmentPermissionsDispatcher for the CALL_PHONE permission, and any OrderBean
 * posted on the default EventBus reloads the list only while status is "2".
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.BaseApp;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.BaseListFragment;
import com.cyvinex.takeoutbusiness.bean.AddressBean;
import com.cyvinex.takeoutbusiness.bean.OrderBean;
import com.cyvinex.takeoutbusiness.mvp.OrderPresenter;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.ui.OrderDetailActivity;
import com.cyvinex.takeoutbusiness.util.DrawableUtil;
import com.cyvinex.takeoutbusiness.util.NeverAskAgainUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;

public class OrderFragment extends BaseListFragment<List<OrderBean>, OrderBean> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Status code compared against "2", "3", "4" and "5" in convert and the click handler; "2"
     * applies until initChildData reads the arguments.
     */
    private String id = "2";
    /**
     * Defaults to the takeout platform and is replaced from the arguments in onAttach, before
     * createPresenter passes it on.
     */
    private Integer plat = OrderPlatEn.takeout.getCode();

    /**
     * plat is auto-unboxed for putInt, so a null plat throws NullPointerException here.
     */
    public static OrderFragment newInstance(String status, Integer plat) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderKey", status);
        bundle.putInt("orderPlatKey", plat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // getInt yields 0 when the key is absent; newInstance always sets it.
            plat = getArguments().getInt("orderPlatKey");
        }
    }

    @Override
    protected BasePresenter<List<OrderBean>> createPresenter() {
        // The presenter receives the platform, while the status is given later through startLoad.
        return new OrderPresenter(this, plat);
    }

    @Override
    protected void initChildData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only place the status is read; startLoadData sends this value to the presenter.
            id = bundle.getString("orderKey");
            plat = bundle.getInt("orderPlatKey");
        }
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // The c10 dimension is added as top spacing above every row, the first row included.
        final int offset = getResources().getDimensionPixelSize(R.dimen.c10);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = offset;
            }
        });
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_order;
    }

    @Override
    protected void startLoadData() {
        mPresenter.startLoad(id);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderBean child = (OrderBean) adapter.getItem(position);
        if (child != null) {
            // The detail screen receives the row position, the current status and the order
            // object.
            startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("position", position).putExtra("orderKey", id).putExtra("orderBean", child));
        }
    }

    @Override
    public void successChild(List<OrderBean> data) {
        // A refresh replaces the whole list; any other load, such as a next page, appends to it.
        if (isRefresh) {
            mAdapter.replaceData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        // Built on each bind, so every view is looked up again each time a row is bound.
        MxTmpOrderVH holder = new MxTmpOrderVH(helper.itemView);
        GradientDrawable drawable = DrawableUtil.createSolidRectDrawable(mContext, R.color.statusColor, R.dimen.c45);
        holder.tvNum.setBackground(drawable);
        // The number badge shows the row's adapter position.
        helper.setText(R.id.tv_num, String.valueOf(helper.getAdapterPosition()));

        // The delivery-time label is formatted from the order's create time.
        String deliveryTime = getString(R.string.deliveryTime, item.getCreate_time());
        holder.tvDeliveryTime.setText(deliveryTime);
        AddressBean addr = item.getAddr();
        if (addr != null) {
            helper.setText(R.id.tv_address, addr.getAddr_desc1());
            helper.setText(R.id.tv_name, addr.getAddr_name());
            helper.setText(R.id.tv_phone, addr.getAddr_mobile());
        }

        // Pay type "1" picks the online-payment text, anything else cash on delivery; both show
        // the currency code and price.
        if ("1".equals(item.getPay_type())) {
            holder.tvOnlinePay.setText(getString(R.string.OnlinePayments, BaseApp.currenCode, item.getPrice()));
        } else {
            holder.tvOnlinePay.setText(getString(R.string.CashOnDelivery, BaseApp.currenCode, item.getPrice()));
        }

        // Registering these ids routes their taps to onItemChildClick along with the row position.
        helper.addOnClickListener(R.id.tv_confirm_effective)
                .addOnClickListener(R.id.tv_confirm_invalid);


        TextView tvConfirmInvalid = helper.getView(R.id.tv_confirm_invalid);
        // Visible only for status "2"; the status "3" pick-up branch shows it again with another
        // label.
        tvConfirmInvalid.setVisibility("2".equals(id) ? View.VISIBLE : View.GONE);
        TextView tvConfirmEffective = helper.getView(R.id.tv_confirm_effective);
        // id is fixed for the fragment, so every row takes the same branch here. Status "2" shows
        // confirm; "3" with type "1" shows call runner while status3 is 0, otherwise waiting for
        // the delivery staff; "3" with another type shows the two pick-up choices; "4" shows being
        // delivered; "5" shows completed.
        if ("2".equals(id)) {
            tvConfirmEffective.setText(mContext.getString(R.string.confirm_effective));
        } else if ("3".equals(id)) {
            if ("1".equals(item.getType())) {
                if (item.getStatus3() == 0) {
                    tvConfirmEffective.setText(mContext.getString(R.string.call_runner));
                } else {
                    tvConfirmEffective.setText(mContext.getString(R.string.waitingForTheDeliveryStaff));
                }
            } else { //3状态  自提操作
                tvConfirmEffective.setText(mContext.getString(R.string.pickUp_completed));
                tvConfirmInvalid.setVisibility(View.VISIBLE);
                tvConfirmInvalid.setText(mContext.getString(R.string.pickUp_Incomplete));
            }
        } else if ("4".equals(id)) {
            tvConfirmEffective.setText(mContext.getString(R.string.beingDelivered));
        } else if ("5".equals(id)) {
            tvConfirmEffective.setText(mContext.getString(R.string.completed));
        }
        helper.addOnClickListener(R.id.iv_call);
        // Type "1" gets the order_type_1 label, every other type order_type_2.
        final String msgDesc = getString("1".equals(item.getType()) ? R.string.order_type_1 : R.string.order_type_2);
        holder.tvType.setText(msgDesc);

        //酒店订单
        if (plat == OrderPlatEn.hotel.getCode()) {
            holder.tvType.setText("");
            holder.tvDeliveryTime.setText("入住：" + item.getBegin_time() + " 离开：" + item.getEnd_time());
            holder.tvAddress.setText("");
            if (item.getGoods() != null && item.getGoods().size() > 0) {
                holder.tvAddress.setText(item.getGoods().get(0).getName() + " " + item.getNum() + "间");
            }
            holder.tvName.setText(item.getGuest_name());
            holder.tvPhone.setText(item.getGuest_mobile());
            holder.vgDeliverType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Status "3": confirm calls a runner for type "1" and otherwise marks pick-up done with
        // "5", while the other button marks it not picked up with "6". Status "2": confirm accepts
        // and the other button rejects. Other statuses ignore these buttons.
        OrderBean item = (OrderBean) adapter.getItem(position);
        if (item != null) {
            if (("3".equals(id)) && R.id.tv_confirm_effective == view.getId()) {
                if ("1".equals(item.getType())) {
                    callRunner(item.getId());
                } else {
                    pickUp(item.getId(), "5");
                }
            } else if (("3".equals(id)) && R.id.tv_confirm_invalid == view.getId()) {
                pickUp(item.getId(), "6");
            } else {
                if ("2".equals(id)) {
                    if (R.id.tv_confirm_effective == view.getId()) {
                        orderOk(item);
                    } else if (R.id.tv_confirm_invalid == view.getId()) {
                        orderNo(item);
                    }
                }
            }
            // Checked separately, so the call icon dials in every status.
            if (R.id.iv_call == view.getId()) {
                // Goes through the dispatcher so callMobile only runs once CALL_PHONE is granted.
                OrderFragmentPermissionsDispatcher.callMobileWithPermissionCheck(this, item.getUser_mobile());
            }
        }
    }

    /**
     * Reloads on both success and failure so the rows show the server's current state either way.
     */
    private void callRunner(String id) {
        RetrofitUtils.create().callRunner(id).enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                onRefresh();
            }

            @Override
            public void fail() {
                onRefresh();
            }
        });

    }

    /**
     * status is "5" for pick-up done or "6" for not picked up, as chosen in onItemChildClick.
     */
    private void pickUp(String id, String status) {
        RetrofitUtils.create().pickUp(id, status).enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                onRefresh();
            }

            @Override
            public void fail() {
                onRefresh();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the dispatcher, which runs the pending call or shows the denial
        // dialog.
        OrderFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callMobile(String mobile) {
        // An empty or null number does nothing.
        if (TextUtils.isEmpty(mobile)) return;
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    /**
     * Called by the dispatcher when CALL_PHONE is denied and no rationale may be shown.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    public void dealPermission() {
        final String tip = getString(R.string.callPermission);
        new NeverAskAgainUtil().showDialog(mContext, tip);
    }

    /**
     * Unlike callRunner, the list reloads only on success, and refreshData limits that to status
     * "2".
     */
    private void orderNo(OrderBean item) {
        RetrofitUtils.create().orderNo(item.getId()).enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                refreshData();
            }
        });
    }

    private void orderOk(OrderBean item) {
        // Same flow as orderNo, with the accept request.
        RetrofitUtils.create().orderOk(item.getId()).enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        if ("2".equals(id)) { //当待确认时才刷新
            onRefresh();
        }
    }


    // ---------------------------------------------------------
    // event
    // ---------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so events are received for
        // the fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The posted order is ignored; any OrderBean event just triggers refreshData on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(OrderBean event) {
        refreshData();
    }

    // ---------------------------------------------------------------
    // inner static class
    // ---------------------------------------------------------------
    public static class MxTmpOrderVH {
        /**
         * Row view whose children findViews looks up once when the holder is built.
         */
        private View rootView;
        View vgDeliverType;
        TextView tvNum;
        TextView tvDeliveryTime;
        TextView tvAddress;
        TextView tvName;
        TextView tvPhone;
        TextView tvType;
        TextView tvOnlinePay;
        ImageView ivCall;
        TextView tvConfirmEffective;
        TextView tvConfirmInvalid;

        public MxTmpOrderVH(View rootView) {
            this.rootView = rootView;
            this.findViews();
        }

        /**
         * Looks up every row child by id; vgDeliverType stays a plain View because convert only
         * hides it.
         */
        private void findViews() {
            this.vgDeliverType = rootView.findViewById(R.id.vg_deliver_type);
            this.tvNum = rootView.findViewById(R.id.tv_num);
            this.tvDeliveryTime = rootView.findViewById(R.id.tv_deliveryTime);
            this.tvAddress = rootView.findViewById(R.id.tv_address);
            this.tvName = rootView.findViewById(R.id.tv_name);
            this.tvPhone = rootView.findViewById(R.id.tv_phone);
            this.tvType = rootView.findViewById(R.id.tv_type);
            this.tvOnlinePay = rootView.findViewById(R.id.tv_onlinePay);
            this.ivCall = rootView.findViewById(R.id.iv_call);
            this.tvConfirmEffective = rootView.findViewById(R.id.tv_confirm_effective);
            this.tvConfirmInvalid = rootView.findViewById(R.id.tv_confirm_invalid);
        }
    }
}
