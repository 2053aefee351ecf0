/*
 * Shows the signed-in user's wallet: current balance, the first page of balance records in a list,
 * and buttons for cashing out and for setting or changing the payment password. Each time the
 * screen resumes, it builds a JSON body from the stored uid and page 1, AES-encrypts and
 * Base64-encodes it, and posts it as part of the URL. A successful reply updates the `balance`
 * field, the balance text and the adapter's rows. The `walletPassword` preference chooses the
 * title bar label and where the password and cash-out buttons lead. The nested adapter maps each
 * record's numeric `type` to a title and a signed amount.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;

import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends BaseMvpActivity {

    @BindView(R.id.walletTitleBar)
    TitleBar walletTitleBar;
    @BindView(R.id.walletMoney)
    TextView walletMoney;
    @BindView(R.id.walletCashOutBtn)
    ImageView walletCashOutBtn;
    @BindView(R.id.startWalletAllItemIzed)
    TextView startWalletAllItemIzed;
    @BindView(R.id.walletItemIzedRlv)
    RecyclerView walletItemIzedRlv;

    /**
     * Created once with an empty list; every successful response swaps in new rows through
     * setData.
     */
    private WalletItemIzedAdapter walletItemIzedAdapter;
    /**
     * Last balance from the server, 0.0 until the first successful reply; it is handed on to the
     * cash-out screen.
     */
    private double balance;

    @Override
    public BasePresenter initPresenter() {
        // No presenter: the activity sends its own request and handles the reply.
        return null;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.wallet_activity;
    }


    @Override
    protected void initImmersion() {
        // Passes the title bar so the immersive status bar can be fitted around it.
        Utils.immersiveStatusBar(this, walletTitleBar);
    }


    @Override
    protected void init() {

    }


    @Override
    protected void initView() {
        initViewClick();
        initAdapter();

    }

    /**
     * The list starts empty; each wallet response hands it the records of its first page.
     */
    private void initAdapter() {
        walletItemIzedRlv.setLayoutManager(new LinearLayoutManager(WalletActivity.this));
        JsonList result = new JsonList();
        walletItemIzedAdapter = new WalletItemIzedAdapter();
        walletItemIzedAdapter.setData(this, result);
        walletItemIzedRlv.setAdapter(walletItemIzedAdapter);
    }


    //初始化点击事件
    private void initViewClick() {
        // Left click closes the screen; the right click follows the same preference that sets the
        // right label in onResume.
        walletTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                //判断是设置支付密码，还是修改支付密码
                if (SPUtils.getInstance().getBoolean("walletPassword")) {
                    startActivity(new Intent(WalletActivity.this, SetWalletPasswordActivity.class));
                } else {
                    startActivity(new Intent(WalletActivity.this, UpdateWalletPasswordActivity.class));
                }
            }
        });
        startWalletAllItemIzed.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(WalletActivity.this, WalletAllItemIzedActivity.class));
            }
        });
        walletCashOutBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Same flag test as the title bar: true blocks cash-out with a toast and opens the
                // set-password screen.
                if (SPUtils.getInstance().getBoolean("walletPassword")) {
                    ToastUtils.showShort("请先设置支付密码才可进行提现");
                    startActivity(new Intent(WalletActivity.this, SetWalletPasswordActivity.class));
                } else {
                    Intent intent = new Intent(WalletActivity.this, CashOutActivity.class);
                    // The balance goes across as text, so 12.5 arrives as "12.5" under the key
                    // "walletMoney".
                    intent.putExtra("walletMoney", String.valueOf(balance));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求钱包信息
        initUserMoneyHashMap();

        // The label is chosen again on each resume, so it follows any change made on the password
        // screens.
        if (SPUtils.getInstance().getBoolean("walletPassword")) {//设置
            walletTitleBar.setRightTitle("设置支付密码");
        } else {
            walletTitleBar.setRightTitle("修改支付密码");
        }
    }

    private void initUserMoneyHashMap() {
        // Only the first page of records is asked for; the full history is on
        // WalletAllItemIzedActivity.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", SPUtils.getInstance().getString("uid"));
        hashMap.put("page", 1);
        //Object 转JStringObejct
        String jStringJbject = new Gson().toJson(hashMap);
        try {
            // The JSON is AES-encrypted, and the bytes of that result are Base64-encoded; the
            // output becomes the last path segment of the URL.
            String encode = Base64Utils.encode(AESOperator.getInstance().encrypt(jStringJbject).getBytes());
            reqeustUserMoney(encode);
        } catch (Exception e) {
            // If encryption throws, the trace is printed and no request goes out, so the screen
            // keeps its previous values.
            e.printStackTrace();
        }
    }

    /**
     * 请求钱包信息
     */
    private void reqeustUserMoney(String data) {
        // Host choice: `isRelase` picks BASE_URL; otherwise `isUserRelaseOrLocal` picks
        // BASE_TEST_URL, else CAOWEI_USER_URL. With false and true, the post goes to BASE_TEST_URL
        // plus "pay/userPriceDetailed/" plus the encoded data.
        HttpRequest.build(WalletActivity.this,
                (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL)
                        + "pay/userPriceDetailed/" + data)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // A non-null error means the call itself failed; a response is only parsed
                        // when there is none.
                        if (error == null) {
                            JsonMap result = JsonMap.parse(response);
                            // A reply whose "flag" is false leaves balance, text and rows
                            // unchanged and only shows a toast.
                            if (result.getBoolean("flag")) {
                                JsonMap data = result.getJsonMap("data");
                                // "balance" is read into the field here and read again below for
                                // display.
                                balance = data.getDouble("balance");
                                // The double is turned into a string and then formatted through
                                // Utils.efficacyPriceString.
                                walletMoney.setText(Utils.efficacyPriceString(String.valueOf(data.getDouble("balance"))));
                                // The rows are replaced, not appended, by the "baBanlanceLogs"
                                // list, and the full list is redrawn.
                                walletItemIzedAdapter.setData(WalletActivity.this, data.getList("baBanlanceLogs"));
                                walletItemIzedAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            // Transport failures get a different toast from server-side failures.
                            ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                        }
                    }
                }).doPost();
    }


    //钱包Adapter
    public static class WalletItemIzedAdapter extends RecyclerView.Adapter<WalletItemIzedAdapter.Holder> {
        /**
         * Used only to get an inflater in onCreateViewHolder.
         */
        private Context context;
        /**
         * Backing rows; each position reads one JsonMap from this list.
         */
        private JsonList result;

        /**
         * Must be called before the RecyclerView asks for rows, because both fields start null;
         * initAdapter does this before setAdapter.
         */
        public void setData(WalletActivity walletActivity, JsonList result) {
            this.context = walletActivity;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.wallet_itemized_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each record gives "tid", "create_time", "price" and an int "type"; the time text
            // goes through Utils.initTime.
            JsonMap jsonMap = result.getJsonMap(position);
            String tid = jsonMap.getString("tid");
            String createTime = jsonMap.getString("create_time");
            String price = jsonMap.getString("price");
            int type = jsonMap.getInt("type");

            holder.walletItemIzedTime.setText(Utils.initTime(createTime));
            // Negative types and types 4, 5 and 9 show the price with "- ", and the other listed
            // types show "+ ". For example, type 10 with price "50" shows "+ 50".
            if (type == -1) {//消费
                holder.walletItemIzedTitle.setText("商城购物");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == -2) {
                holder.walletItemIzedTitle.setText("需求接单");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == -3) {//发布需求支付
                holder.walletItemIzedTitle.setText("需求付款");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 1) {//服务完成结算（收入）
                holder.walletItemIzedTitle.setText("服务完成结算");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 2) {//终止服务退款
                holder.walletItemIzedTitle.setText("终止服务退款");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 3) {//服务者系统所提取提成金额
                holder.walletItemIzedTitle.setText("公司提成");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 4) {//服务者提现
                holder.walletItemIzedTitle.setText("服务者提现");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 5) {//代理商提现
                holder.walletItemIzedTitle.setText("代理商提现");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 6) {//客服裁决服务者
                holder.walletItemIzedTitle.setText("客服裁决服务者");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 7) {//提现失败退款
                holder.walletItemIzedTitle.setText("提现失败退款");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 8) {//仲裁退还给需求方
                holder.walletItemIzedTitle.setText("仲裁退还需求者");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 9) {//用户提现
                holder.walletItemIzedTitle.setText("用户提现");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 10) {//用户充值
                holder.walletItemIzedTitle.setText("用户充值");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 11) {//取消退款
                holder.walletItemIzedTitle.setText("取消退款");
                holder.walletItemIzedPrice.setText("+ " + price);
            }

            // The row click passes the row's tid to the listener set with setOnItemIClickListener,
            // once one is set.
            holder.walletItemIzedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(tid);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Same as result.size(), so an empty list shows no rows.
            return result.size() > 0 ? result.size() : 0;
        }


        /**
         * Looks up its four views once, so binding a row only sets text and the click listener.
         */
        public class Holder extends RecyclerView.ViewHolder {
            private final TextView walletItemIzedTitle;
            private final TextView walletItemIzedTime;
            private final TextView walletItemIzedPrice;
            private final LinearLayout walletItemIzedLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                walletItemIzedTitle = itemView.findViewById(R.id.walletItemIzedTitle);
                walletItemIzedTime = itemView.findViewById(R.id.walletItemIzedTime);
                walletItemIzedPrice = itemView.findViewById(R.id.walletItemIzedPrice);
                walletItemIzedLayout = itemView.findViewById(R.id.walletItemIzedLayout);
            }
        }


        /**
         * Gives the clicked record's tid to the caller.
         */
        public interface OnItemIClickListener {
            void onClick(String tid);
        }

        /**
         * Null until set; rows clicked before then do nothing.
         */
        private OnItemIClickListener listener;

        public void setOnItemIClickListener(OnItemIClickListener listener) {
            this.listener = listener;
        }
    }
}
