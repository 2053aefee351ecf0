/*
 * Shows the logged-in provider's profile and wallet balance, and links to the provider's own
 * screens. On every resume it checks the stored type and the network, encrypts the stored uid
 * once, and makes two presenter requests with it. The replies come back through serviceInfo and
 * walletMoney, which fill the views. serviceInfo also stores inviteCode, identityCard and
 * companyBundle, which the click handlers set up in initClick later pass to the activities they
 * open. Failures come back through failer. initView must run before the first profile reply,
 * because serviceInfo calls notifyDataSetChanged on the adapter that initRlv creates.
 */
package com.veldatro.ibbaj.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.ServiceInfoBean;
import com.veldatro.base.mvp.BaseMvpFragment;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.statusbar.StatusBarUtils;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.mvp.contract.MyContract;
import com.veldatro.ibbaj.mvp.presenter.MyPresenter;
import com.veldatro.ibbaj.view.activity.BankCardActivity;
import com.veldatro.ibbaj.view.activity.CompanyActivity;
import com.veldatro.ibbaj.view.activity.InvitationCodeActivity;
import com.veldatro.ibbaj.view.activity.SettingActivity;
import com.veldatro.ibbaj.view.activity.SkillMangerActivity;
import com.veldatro.ibbaj.view.activity.UserInfoActivity;
import com.veldatro.ibbaj.view.activity.WalletActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "my" tab of a registered provider: profile, skill tags, four figures, wallet balance and
 * bank-card count, and the entries to the provider's own screens. Profile and balance are asked
 * for again on every resume.
 */
public class MyFragment extends BaseMvpFragment<MyContract.IMyModel, MyContract.MyPresenter> implements MyContract.IMyView {

    @BindView(R.id.myView)
    LinearLayout myView;
    @BindView(R.id.myStartSetting)
    ImageView myStartSetting;
    @BindView(R.id.myIocn)
    CircleImageView myIocn;
    @BindView(R.id.myName)
    TextView myName;
    @BindView(R.id.mySkillRlv)
    RecyclerView mySkillRlv;
    @BindView(R.id.myTextOne)
    TextView myTextOne;
    @BindView(R.id.myTextTwo)
    TextView myTextTwo;
    @BindView(R.id.myTextThree)
    TextView myTextThree;
    @BindView(R.id.myTextFour)
    TextView myTextFour;
    @BindView(R.id.myWalletMoney)
    TextView myWalletMoney;
    @BindView(R.id.myWalletMoneyLayout)
    LinearLayout myWalletMoneyLayout;
    @BindView(R.id.myBankCardNum)
    TextView myBankCardNum;
    @BindView(R.id.myBankCardLayout)
    LinearLayout myBankCardLayout;
    @BindView(R.id.myStartSkillManger)
    TextView myStartSkillManger;
    @BindView(R.id.myStartCommentary)
    TextView myStartCommentary;
    @BindView(R.id.myStartInvitationCode)
    TextView myStartInvitationCode;
    @BindView(R.id.myStartBankCard)
    TextView myStartBankCard;
    @BindView(R.id.myStartCompany)
    TextView myStartCompany;
    @BindView(R.id.myStartCustomerService)
    TextView myStartCustomerService;
    @BindView(R.id.myStartAboutUs)
    TextView myStartAboutUs;
    @BindView(R.id.myWalletMoneyCheck)
    CheckBox myWalletMoneyCheck;

    /**
     * The adapter holds this same list; it is refilled from every profile reply.
     */
    private List<ServiceInfoBean.DataBean.WorkDTOListBean> skillList = new ArrayList<>();
    /**
     * Created in initRlv and null before then; serviceInfo only notifies it and never replaces it.
     */
    private MySkillAdapter mySkillAdapter;
    /**
     * Balance as shown, null until the first reply.
     */
    private String walletMoney;
    /**
     * Handed to InvitationCodeActivity; "" until the profile arrives, since it reads both extras.
     */
    private String inviteCode = "";
    /**
     * Set only by serviceInfo, which turns a null value into "", so the extra passed to
     * InvitationCodeActivity is never null.
     */
    private String identityCard = "";
    /**
     * Handed to CompanyActivity: the four company entries, or empty when in no company.
     */
    private Bundle companyBundle = new Bundle();

    @Override
    protected int bindLayout() {
        return R.layout.my_fragment;
    }

    @Override
    protected void initView() {
        StatusBarUtils.darkMode(getActivity());
        // Called after darkMode and before the list and listeners are set up, so the layout is
        // adjusted once when the view is built.
        StatusBarUtils.setPaddingSmart(getActivity(), myView);
        initRlv();
        initClick();
    }

    @Override
    protected void loadData() {
        // Profile and balance are requested in onResume.
    }

    private void initRlv() {
        // The layout is horizontal, so all skill tags sit in one row that scrolls sideways.
        mySkillRlv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mySkillAdapter = new MySkillAdapter();
        // The adapter gets the fragment's own skillList instance, so serviceInfo can clear and
        // refill that list without handing the adapter a new one.
        mySkillAdapter.setData(getActivity(), skillList);
        mySkillRlv.setAdapter(mySkillAdapter);
    }

    private void initClick() {
        //设置
        myStartSetting.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        //个人信息
        CustomListenter toUserInfo = new CustomListenter() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            }
        };
        // The avatar and the name share one listener, so both open UserInfoActivity.
        myIocn.setOnClickListener(toUserInfo);
        myName.setOnClickListener(toUserInfo);
        //显示或隐藏余额
        myWalletMoneyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Redraws the balance from the cached walletMoney without a new request; a change
                // of the box before the first reply can only show the mask.
                showWalletMoney();
            }
        });
        //钱包
        myWalletMoneyLayout.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });
        //银行卡
        CustomListenter toBankCard = new CustomListenter() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(getActivity(), BankCardActivity.class));
            }
        };
        // The balance card's bank-card row and the bank-card menu entry share one listener, so
        // both open BankCardActivity.
        myBankCardLayout.setOnClickListener(toBankCard);
        myStartBankCard.setOnClickListener(toBankCard);
        //技能管理
        myStartSkillManger.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(getActivity(), SkillMangerActivity.class));
            }
        });
        //邀请码
        myStartInvitationCode.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // The extras are read when the user clicks, so they hold the latest profile reply,
                // or "" if no reply has come yet.
                Intent toInvitationCode = new Intent(getActivity(), InvitationCodeActivity.class);
                toInvitationCode.putExtra("inviteCode", inviteCode);
                toInvitationCode.putExtra("identityCard", identityCard);
                startActivity(toInvitationCode);
            }
        });
        //所属公司
        myStartCompany.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // An empty bundle still gives CompanyActivity non-null extras.
                Intent toCompany = new Intent(getActivity(), CompanyActivity.class);
                // The copy gives the intent its own bundle, separate from companyBundle, which
                // serviceInfo replaces on every reply.
                toCompany.putExtras(new Bundle(companyBundle));
                startActivity(toCompany);
            }
        });
        //评价、客服、关于我们 暂未开放
        CustomListenter devIng = new CustomListenter() {
            @Override
            protected void onSingleClick() {
                ToastUtils.showShort(ToastContent.FUNCTION_DEV_ING);
            }
        };
        // These three entries share one listener that only shows a toast and opens nothing.
        myStartCommentary.setOnClickListener(devIng);
        myStartCustomerService.setOnClickListener(devIng);
        myStartAboutUs.setOnClickListener(devIng);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a registered provider (type 2) can open this tab.
        if (SPUtils.getInstance().getInt("type") != 2) {
            return;
        }
        // Offline, no request is sent and every view keeps its previous values.
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
            return;
        }
        // Both requests take the uid JSON, AES-encrypted and Base64-encoded, as their path
        // segment.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getInstance().getString("uid"));
        String s = new Gson().toJson(params);
        try {
            // The same encoded string is used for both requests. If encryption throws, neither
            // request is sent, and only a stack trace is printed with no toast.
            String encode = Base64Utils.encode(AESOperator.getInstance().encrypt(s).getBytes());
            presenter.serviceInfo(encode);
            // Each reply updates only its own views, so neither request depends on the other's
            // result.
            presenter.walletMoney(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // The presenter returned here is the one that onResume calls serviceInfo and walletMoney
        // on.
        return new MyPresenter();
    }

    @Override
    public void failer(String message) {
        LogUtils.e(message);
        // The user sees the generic server error, not the message, which only goes to the log.
        ToastUtils.showShort(ToastContent.SERVER_ERROR);
    }

    @Override
    public void walletMoney(BaseBean data) {
        // The data is converted with String.valueOf before it is formatted, so the reply may carry
        // a number or a string. A reply with a false flag or null data keeps the previous
        // walletMoney.
        if (data.isFlag() && data.getData() != null) {
            walletMoney = Utils.efficacyPriceString(String.valueOf(data.getData()));
            showWalletMoney();
        } else {
            ToastUtils.showShort(ToastContent.SERVER_ERROR);
        }
    }

    /**
     * A checked box hides the balance.
     */
    private void showWalletMoney() {
        // The box state decides what is shown, whatever walletMoney holds. For example, if the box
        // is checked and then unchecked before the first reply, walletMoney is still null, so
        // "****" stays on screen.
        if (myWalletMoneyCheck.isChecked()) {
            myWalletMoney.setText("****");
        } else if (walletMoney != null) {
            myWalletMoney.setText(walletMoney);
        }
    }

    @Override
    public void serviceInfo(ServiceInfoBean data) {
        // On a failed reply no view or field is touched, so the screen and the extras keep the
        // last good profile.
        if (!data.isFlag() || data.getData() == null) {
            ToastUtils.showShort(ToastContent.SERVER_ERROR);
            return;
        }
        ServiceInfoBean.DataBean info = data.getData();
        myName.setText(info.getNickname());
        if (Utils.isNotEmpty(info.getHeadimg())) {
            // The image URL is the release or debug base, chosen by Api.isRelase, followed by the
            // relative headimg path. An empty headimg leaves the previous image in place.
            Glide.with(this).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + info.getHeadimg()).into(myIocn);
        }

        // The list is cleared even when the reply has no work list, so a null list empties the
        // tags instead of keeping the old ones.
        skillList.clear();
        if (info.getWorkDTOList() != null) {
            skillList.addAll(info.getWorkDTOList());
        }
        mySkillAdapter.notifyDataSetChanged();

        //累计接单、本月接单、好评率、累计收入
        myTextOne.setText(String.valueOf(info.getOrderNum()));
        myTextTwo.setText(String.valueOf(info.getMonthOrderNum()));
        // The rate is shown as given with a percent sign added, so 98 is shown as "98%".
        myTextThree.setText(info.getPraiseRate() + "%");
        myTextFour.setText(Utils.efficacyPriceString(info.getTotalIncome()));
        myBankCardNum.setText(String.valueOf(info.getBankCardNum()));

        // A null code becomes "", so InvitationCodeActivity never gets a null extra.
        inviteCode = info.getInviteCode() == null ? "" : info.getInviteCode();
        identityCard = info.getIdentityCard() == null ? "" : info.getIdentityCard();

        // CashOutActivity fills its Alipay field from alipayAccount; logout removes both keys.
        SPUtils.getInstance().put("alipayAccount", info.getAlipayAccount() == null ? "" : info.getAlipayAccount());
        // A new bundle is made for each reply, so entries from an earlier company do not remain
        // after the provider leaves it.
        companyBundle = new Bundle();
        // A companyId of 0 means no company. Then the bundle stays empty and the stored companyId
        // key is removed; any other id is stored and all four entries are put in the bundle.
        if (info.getCompanyId() != 0) {
            SPUtils.getInstance().put("companyId", info.getCompanyId());
            companyBundle.putLong("companyId", info.getCompanyId());
            companyBundle.putString("companyName", info.getCompanyName());
            companyBundle.putInt("companyType", info.getCompanyType());
            companyBundle.putString("companyAddress", info.getCompanyAddress());
        } else {
            SPUtils.getInstance().remove("companyId");
        }
    }

    /**
     * Skill tags of the provider, one my_skill_rlv_ad row each. setData must run before the
     * adapter is attached.
     */
    public static class MySkillAdapter extends RecyclerView.Adapter<MySkillAdapter.Holder> {
        /**
         * Both fields are null until setData runs.
         */
        private Context context;
        private List<ServiceInfoBean.DataBean.WorkDTOListBean> list;

        public void setData(Context context, List<ServiceInfoBean.DataBean.WorkDTOListBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the context passed to setData, not the parent's context.
            return new Holder(LayoutInflater.from(context).inflate(R.layout.my_skill_rlv_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each row shows the workName of the entry at the same position in the shared list.
            holder.mySkillRlvTitle.setText(list.get(position).getWorkName());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView mySkillRlvTitle;

            public Holder(@NonNull View itemView) {
                super(itemView);
                // The title view is looked up once per holder, not on every bind.
                mySkillRlvTitle = itemView.findViewById(R.id.mySkillRlvTitle);
            }
        }
    }
}
