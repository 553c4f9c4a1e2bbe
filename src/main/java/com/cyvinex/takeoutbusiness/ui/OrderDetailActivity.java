/*
 * Shows one order passed in the intent: its header fields, a price breakdown and an action button
 * whose text depends on the "orderKey" extra. onCreate resolves the views and then calls initData,
 * which reads the intent, fills the text views, appends the price rows to llContainer and calls
 * btnStatus last. Orders with a non-empty begin_time skip the packing and shipping fee rows and
 * show stay times and guest details instead of delivery details. Confirming or cancelling calls
 * the API, posts an empty OrderBean on the default EventBus and closes the screen.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.BaseApp;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.AddressBean;
import com.cyvinex.takeoutbusiness.bean.OrderBean;
import com.cyvinex.takeoutbusiness.util.MyToolBar;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Holds the "orderKey" extra; btnStatus compares it against "2" to "5" to pick the action
     * button's text and to decide whether the cancel button shows.
     */
    private String id;

    private MyToolBar toolBar;

    private TextView tvPosition;
    private TextView tvDeliveryTime;
    private TextView tvStatus;
    private TextView tvPayStatus;
    private TextView tvPayType;
    private TextView tvAddress;
    private TextView tvPhone;

    private TextView tvNumber;      //订单号
    private TextView tvType;        //类型
    private TextView tvUpdateTime;  //配送时间
    private LinearLayout llContainer;
    private TextView tvMeta;    //备注
    private TextView tvConfirmEffective;//操作确认订单有效或无效
    private TextView tvConfirmInvalid;


    /**
     * Must run after setContentView, since each lookup resolves against the inflated
     * activity_order_detail layout; every field stays null until then.
     */
    private void findViews() {
        toolBar = findViewById(R.id.toolBar);
        tvPosition = findViewById(R.id.tv_position);
        tvDeliveryTime = findViewById(R.id.tv_deliveryTime);
        tvStatus = findViewById(R.id.tv_status);
        tvPayType = findViewById(R.id.tv_payType);
        tvPayStatus = findViewById(R.id.tv_payStatus);
        tvAddress = findViewById(R.id.tv_address);
        tvPhone = findViewById(R.id.tv_phone);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvNumber = findViewById(R.id.tv_number);
        tvType = findViewById(R.id.tv_type);
        llContainer = findViewById(R.id.ll_container);
        tvMeta = findViewById(R.id.tv_meta);
        tvConfirmEffective = findViewById(R.id.tv_confirm_effective);
        tvConfirmInvalid = findViewById(R.id.tv_confirm_invalid);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        findViews();
        toolBar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs last because it writes into the views findViews just resolved.
        initData();

    }

    private void initData() {
        // A missing "position" extra defaults to 0 and is shown as "0".
        int position = getIntent().getIntExtra("position", 0);
        id = getIntent().getStringExtra("orderKey");
        final OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        // Without an order in the intent the screen keeps its layout defaults: no price rows, no
        // button text and no click listeners.
        if (orderBean == null) return;
        // Non-null and non-empty begin_time marks a scan order; the flag drops two fee rows and,
        // at the end, replaces the delivery time, address and phone lines.
        final boolean isScan = orderBean.getBegin_time() != null && !orderBean.getBegin_time().isEmpty();
        tvPosition.setText(String.valueOf(position));
        String deliveryTime = getString(R.string.deliveryTime, orderBean.getCreate_time());
        tvDeliveryTime.setText(deliveryTime);
        tvStatus.setText(orderBean.getStatus());

        // Pay type "1" is shown as paid online; any other value, null included, is shown as cash
        // on delivery and unpaid.
        if ("1".equals(orderBean.getPay_type())) {
            String online = getString(R.string.OnlinePayments, BaseApp.currenCode, orderBean.getPrice());
            // Only the first four characters of the formatted string become the pay type label, so
            // the price part never shows here; a formatted string shorter than four characters
            // would throw.
            tvPayType.setText(online.substring(0, 4));
            tvPayStatus.setText(getString(R.string.paid));
        } else {
            String cashOnDelivery = getString(R.string.CashOnDelivery, BaseApp.currenCode, orderBean.getPrice());
            tvPayType.setText(cashOnDelivery.substring(0, 4));
            tvPayStatus.setText(getString(R.string.unpaid));
        }
        Spannable spannableNumber = getAssemble(getString(R.string.orderNumber), orderBean.getNumber());
        tvNumber.setText(spannableNumber);

        AddressBean addr = orderBean.getAddr();
        // With no address, the address, phone, update-time and type lines keep their layout text;
        // for a scan order update-time and type are hidden instead.
        if (addr != null) {
            Spannable spannable = getAssemble(getString(R.string.address), addr.getAddr_desc1());
            tvAddress.setText(spannable);
            int statusColor = ContextCompat.getColor(mContext, R.color.statusColor);
            Spannable spannableMob = getAssemble(getString(R.string.mobile), addr.getAddr_mobile(), statusColor);
            tvPhone.setText(spannableMob);
            Spannable spannableTime = getAssemble(getString(R.string.delivery_time), orderBean.getUpdate_time(), statusColor);
            tvUpdateTime.setText(spannableTime);

            // Type "1" picks order_type_1; any other value, including null, picks order_type_2.
            int type = "1".equals(orderBean.getType()) ? R.string.order_type_1 : R.string.order_type_2;
            Spannable spannableType = getAssemble(getString(R.string.type), getString(type));
            tvType.setText(spannableType);
        } else if (isScan) {//隐藏底部配送时间及类型
            tvUpdateTime.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
        }

        // Rows are appended in call order, so the dish row comes first and the total row last.
        addItemView(orderBean.getDish_names(), orderBean.getPrice1());
        if (!isScan)
            addItemView(getString(R.string.packingFee), orderBean.getPrice2());
        if (!isScan)
            addItemView(getString(R.string.shippingFee), orderBean.getPrice3());
        addItemView(getString(R.string.couponCredit), orderBean.getPrice4());
        addItemView(getString(R.string.promotionAmount), orderBean.getPrice5());
        addItemView(getString(R.string.creditCredit), orderBean.getPrice6());

        // The total row is kept so its price can be recolored with statusColor, setting it apart
        // from the fee rows.
        View itemTotal = addItemView(getString(R.string.totalPrice), orderBean.getPrice());
        TextView tv_price = itemTotal.findViewById(R.id.tv_price);
        tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.statusColor));
        if (!TextUtils.isEmpty(orderBean.getMeta())) tvMeta.setText(orderBean.getMeta());
        // The note is set only when non-empty and hidden otherwise, so an empty note leaves no
        // blank line.
        tvMeta.setVisibility(TextUtils.isEmpty(orderBean.getMeta()) ? View.GONE : View.VISIBLE);
        // Runs after the address block, so the scan-order text overwrites whatever that block
        // wrote into tvDeliveryTime, tvAddress and tvPhone.
        if (isScan) {
            //扫码配送信息
            tvDeliveryTime.setText("入住：" + orderBean.getBegin_time() + " 离开：" + orderBean.getEnd_time());
            tvAddress.setText(getAssemble("姓名", orderBean.getGuest_name()));
            tvPhone.setText(getAssemble("手机号", orderBean.getGuest_mobile()));
        }
        btnStatus(orderBean);
    }

    /**
     * Inflates one name/price row with no parent, fills it and appends it to llContainer; the row
     * is returned so the caller can restyle it.
     */
    private View addItemView(String name, String price) {
        View view = View.inflate(mContext, R.layout.item_order_detail, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        tvName.setText(name);
        tvPrice.setText(price);
        llContainer.addView(view);
        return view;
    }

    /**
     * Colors the value with c_222, the same color as the label, so the whole line reads in one
     * color.
     */
    private Spannable getAssemble(String label, String value) {
        return getAssemble(label, value, ContextCompat.getColor(mContext, R.color.c_222));
    }

    /**
     * Builds "label：value". For label="手机号", value="123" the text is "手机号：123", with the label span
     * covering 0 to 4 and the value span 4 to 7; a null value prints as "null".
     */
    private Spannable getAssemble(String label, String value, int statusColor) {
        String defaultStr = String.format("%s：", label);
        String format = String.format("%s%s", defaultStr, value);
        SpannableString spannableString = new SpannableString(format);

        //默认色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c_222));
        spannableString.setSpan(foregroundColorSpan, 0, defaultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //状态色
        ForegroundColorSpan statusColorSpan = new ForegroundColorSpan(statusColor);
        spannableString.setSpan(statusColorSpan, defaultStr.length(), format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    //处理按钮显示与隐藏
    /**
     * 按订单状态设置操作按钮文字；仅状态 2 时可确认订单有效或取消订单
     */
    private void btnStatus(final OrderBean orderBean) {
        // The choice depends on id from the "orderKey" extra, not on the order bean. Only "2"
        // wires the confirm click; "3" to "5" set a label only; any other value leaves the
        // button's layout text.
        if ("2".equals(id)) {
            tvConfirmEffective.setText(mContext.getString(R.string.confirm_effective));
            tvConfirmEffective.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderOk(orderBean);
                }
            });
        } else if ("3".equals(id)) {
            tvConfirmEffective.setText(mContext.getString(R.string.waitingForTheDeliveryStaff));
        } else if ("4".equals(id)) {
            tvConfirmEffective.setText(mContext.getString(R.string.beingDelivered));
        } else if ("5".equals(id)) {
            tvConfirmEffective.setText(mContext.getString(R.string.completed));
        }
        // The listener is always attached, but the visibility line below hides the button unless
        // id is "2".
        tvConfirmInvalid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderNo(orderBean);
            }
        });
        tvConfirmInvalid.setVisibility("2".equals(id) ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels the order by its id. Only on success is an empty OrderBean posted as a change signal
     * and the screen closed; otherwise NoDataCallBack's own handling applies and the user stays
     * here.
     */
    private void orderNo(OrderBean orderBean) {
        RetrofitUtils.create().orderNo(orderBean.getId())
                .enqueue(new NoDataCallBack() {
                    @Override
                    public void success() {
                        EventBus.getDefault().post(new OrderBean());
                        finish();
                    }
                });
    }

    /**
     * Same flow as orderNo, but it calls orderOk to confirm the order as valid.
     */
    private void orderOk(OrderBean orderBean) {

        RetrofitUtils.create().orderOk(orderBean.getId())
                .enqueue(new NoDataCallBack() {
                    @Override
                    public void success() {
                        EventBus.getDefault().post(new OrderBean());
                        finish();
                    }
                });
    }
}
