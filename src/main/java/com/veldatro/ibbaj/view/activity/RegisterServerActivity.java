/*
 * Lets a user choose up to three skills in a bottom popup, enter an account in registerServerZFB,
 * pass RPVerify identity verification, and then submit the registration. Next builds a bizId from
 * the stored uid and the current time. It AES-encrypts and Base64-encodes that bizId into the URL
 * of a token request, and hands the returned token to RPVerify. On AUDIT_PASS the same bizId and
 * bizType are sent with the account and the chosen skill ids in a second encrypted request; on
 * success this stores type 2 and closes the screen. The popup loads skill categories from findWork
 * with pid -1 and gathers checks in its adapter's list. It copies them into seleteBean only on
 * confirm, and SkillAdapter then shows them in a horizontal strip.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses no presenter: initPresenter returns null, and each request is built and sent from this
 * class itself.
 */
public class RegisterServerActivity extends BaseMvpActivity {
    /**
     * The six annotated view fields are filled by RegisterServerActivity_ViewBinding from the
     * register_server_activity layout.
     */
    @BindView(R.id.registerServerTitleBar)
    TitleBar registerServerTitleBar;
    @BindView(R.id.registerServerSeleteSkill)
    TextView registerServerSeleteSkill;
    @BindView(R.id.registerServerSeleteSkillNameRlv)
    RecyclerView registerServerSeleteSkillNameRlv;
    @BindView(R.id.registerServerZFB)
    EditText registerServerZFB;
    @BindView(R.id.registerServerSeleteSkillStrt)
    LinearLayout registerServerSeleteSkillStrt;
    @BindView(R.id.registerServerNextBtn)
    ImageView registerServerNextBtn;
    /**
     * Holds whichever popup was shown last, from either trigger; the popup's back and confirm
     * handlers dismiss it through this field.
     */
    private BasePopupView seleteSkillPopu;
    /**
     * The list inside the popup; it is set in CustomSkillPopup.onCreate and gets its adapter only
     * when the findWork response arrives.
     */
    private RecyclerView registerServerSeleteSkillRlv;
    /**
     * Replaced on each popup opening, so its listHash of checks starts empty every time.
     */
    private RegisterServerSeleteSkillAdapter skillSeleteAdapter;
    /**
     * The children of the first entry in findWork's data; these are the rows of the popup.
     */
    private JsonList children;
    /**
     * Created once in initRlv and reused for every confirmed selection.
     */
    private SkillAdapter skillAdapter;
    /**
     * After a confirm this is the same list object as the popup adapter's listHash, not a copy of
     * it.
     */
    private List<SeleteBean> seleteBean = new ArrayList<>();
    /**
     * The beans checked in the open popup; they become seleteBean only when the popup confirms.
     */
    private List<SeleteBean> checkedBean = new ArrayList<>();
    /**
     * These are the ids sent to the server. seleteBean holds the beans as confirmed in the popup.
     */
    private List<Integer> seleteSkill = new ArrayList<>();
    /**
     * The body of the token request; it is reused across taps, and put overwrites both keys each
     * time.
     */
    private HashMap tokenHashMap = new HashMap();
    /**
     * The body of the registration request; its five keys are overwritten on each successful
     * verification.
     */
    private HashMap registerServiceHashMap = new HashMap();
    /**
     * Set in initTokenHashMap and read again after verification, so the registration request
     * carries the same bizId that went with the token request.
     */
    private long savaTimeLong;

    @Override
    protected void init() {
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(RegisterServerActivity.this, registerServerTitleBar);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.register_server_activity;
    }

    /**
     * Wires up the clicks and the strip's layout; the strip gets its adapter only when a selection
     * is confirmed.
     */
    @Override
    protected void initView() {
        initViewClick();
        initRlv();
    }

    /**
     * Creates skillAdapter with no list yet. getItemCount would fail on that null list, which is
     * why setAdapter waits for the popup's confirm button.
     */
    private void initRlv() {
        skillAdapter = new SkillAdapter();
        registerServerSeleteSkillNameRlv.setLayoutManager(new LinearLayoutManager(RegisterServerActivity.this,RecyclerView.HORIZONTAL,false));

    }

    private void initViewClick() {
        registerServerTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // Both the prompt text and the strip container open a new CustomSkillPopup, so a confirmed
        // choice can be redone from either one.
        registerServerSeleteSkill.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                seleteSkillPopu = new XPopup.Builder(RegisterServerActivity.this)
                        .asCustom(new CustomSkillPopup(RegisterServerActivity.this))
                        .show();
            }
        });

        registerServerSeleteSkillStrt.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                seleteSkillPopu = new XPopup.Builder(RegisterServerActivity.this)
                        .asCustom(new CustomSkillPopup(RegisterServerActivity.this))
                        .show();
            }
        });
        registerServerNextBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Ids are copied afresh from the chosen beans into seleteSkill, which is sent later
                // as serviceWorkList, so a retry sends no duplicates. Nothing happens if no skill
                // has been chosen.
                if (seleteBean.size()>0){
                   seleteSkill.clear();
                   for (int i = 0;i<seleteBean.size();i++){
                       seleteSkill.add(seleteBean.get(i).getId());
                   }if (Utils.isNotEmpty(registerServerZFB.getText().toString().trim())){
                       initTokenHashMap();
                   }

                }
            }
        });
    }

    /**
     * bizId is the stored uid followed by the current millis, so uid "42" at time 1234 gives
     * "421234". The map goes through Gson, AES and Base64 before it becomes a path segment. An
     * exception is only printed, so no request is sent and no message is shown.
     */
    private void initTokenHashMap() {
        savaTimeLong = System.currentTimeMillis();

        tokenHashMap.put("bizId", SPUtils.getInstance().getString("uid")+savaTimeLong);
        tokenHashMap.put("bizType", "bbajsrrz");
        Gson gson = new Gson();
        String json = gson.toJson(tokenHashMap);
        try {
            String encrypted = AESOperator.getInstance().encrypt(json);
            String encode = Base64Utils.encode(encrypted.getBytes());
            requestToken(encode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts with the encoded bizId in the path and the stored token as Authorization. A true flag
     * passes data to aliSDK as the verify token; a false flag or a network error only shows
     * SERVER_ERROR.
     */
    private void requestToken(String encode) {
        HttpRequest.build(RegisterServerActivity.this, Api.BASE_URL + "customerUser/certification/getDescribeVerifyToken/" + encode)
                .addHeaders("Content-Type", Api.URLENCODE_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap parse = JsonMap.parse(response);
                            boolean flag = parse.getBoolean("flag");
                            if (flag) {
                                String data = parse.getString("data");
                                aliSDK(data);
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);

                        }
                    }
                })
                .doPost();

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Starts RPVerify with the token from the server. Only AUDIT_PASS moves on to registration.
     * AUDIT_FAIL and AUDIT_NOT show REGISTER_SERVER_FAIL and close the screen. Any other result
     * leaves the screen open, so Next can be tapped again; the code and message are logged in
     * every case.
     */
    public void aliSDK(String verifyToken) {
        RPVerify.start(RegisterServerActivity.this, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String msg) {

                if (auditResult == RPResult.AUDIT_PASS) {
                    initRegisterServiceHashMap();
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    ToastUtils.showShort(ToastContent.REGISTER_SERVER_FAIL);
                    finish();

                } else if (auditResult == RPResult.AUDIT_NOT) {
                    ToastUtils.showShort(ToastContent.REGISTER_SERVER_FAIL);
                    finish();
                }
                LogUtils.a(" 阿里云 errorCode = " + code + " 信息 " + msg);
            }
        });
    }

    /**
     * Reads the account field as it stands when verification passes, not as it stood when Next was
     * tapped.
     */
    private void initRegisterServiceHashMap() {
        registerServiceHashMap.put("uid",SPUtils.getInstance().getString("uid"));
        registerServiceHashMap.put("alipayAccount", registerServerZFB.getText().toString().trim());
        registerServiceHashMap.put("bizId", SPUtils.getInstance().getString("uid")+savaTimeLong);//  bizId，bizType要保持一致
        registerServiceHashMap.put("bizType", "bbajsrrz");
        // seleteSkill holds the ids that Next copied from seleteBean, and Gson writes them as a
        // JSON array.
        registerServiceHashMap.put("serviceWorkList", seleteSkill);
        Gson gson = new Gson();
        String json = gson.toJson(registerServiceHashMap);
        try {
            String encrypted = AESOperator.getInstance().encrypt(json);
            String encode = Base64Utils.encode(encrypted.getBytes());
            requestRegisterServerResult(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the encrypted registration map in the path. On a true flag it shows success, stores
     * type 2 under "type", finishes this screen and also asks FinishActivityManager to finish
     * RegisterServerActivity. A false flag or an error leaves the screen open with SERVER_ERROR.
     */
    private void requestRegisterServerResult(String encode) {
        HttpRequest.build(RegisterServerActivity.this, Api.BASE_URL + "customerUser/certification/getDescribeVerifyResult/" + encode)
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap parse = JsonMap.parse(response);
                            boolean flag = parse.getBoolean("flag");
                            if (flag) {
                                ToastUtils.showShort(ToastContent.REGISTER_SERVER_SUCCESS);
                                SPUtils.getInstance().put("type", 2);
                                finish();
                                FinishActivityManager.getManager().finishActivity(RegisterServerActivity.class);
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);

                        }
                    }
                })
                .doPost();
    }

    /**
     * Requests the top-level work categories with pid -1, without an Authorization header. Only
     * the first entry of data is used, and its children become the popup rows. The adapter is
     * attached only after setData, because getItemCount reads result.size() and result is null
     * before that.
     */
    private void requestClassification() {//分类
        HttpRequest.build(RegisterServerActivity.this, Api.BASE_URL + "customerDisplay/work/findWork")
                .addHeaders("Content-Type", Api.URLENCODE_CONTENT_TYPE)
                .setParameter(new Parameter().add("pid", "-1"))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap parse = JsonMap.parse(response);
                            JsonList data = parse.getList("data");
                            if (parse.getBoolean("flag")) {
                                JsonMap jsonMap = data.getJsonMap(0);
                                children = jsonMap.getList("children");

                                skillSeleteAdapter.setData(RegisterServerActivity.this, children);
                                skillSeleteAdapter.notifyDataSetChanged();
                                registerServerSeleteSkillRlv.setAdapter(skillSeleteAdapter);
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);

                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }


    /**
     * Bottom popup built afresh on each tap. It fills checkedBean through the adapter's listener
     * and commits that list to seleteBean on confirm.
     */
    public class CustomSkillPopup extends BottomPopupView {
        public CustomSkillPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // The popup's checks start empty each time it opens. A new adapter is built below with
            // an empty listHash, so nothing carries over from an earlier opening; the confirmed
            // selection stays until a new one is confirmed.
            checkedBean = new ArrayList<>();
            TitleBar registerServerSeleteSkillTitleBar = findViewById(R.id.registerServerSeleteSkillTitleBar);
            Utils.immersiveStatusBar(RegisterServerActivity.this, registerServerSeleteSkillTitleBar);

            registerServerSeleteSkillTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    // Back dismisses without touching seleteBean, so the selection confirmed
                    // earlier stays on show.
                    seleteSkillPopu.dismiss();
                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {

                }
            });
            registerServerSeleteSkillRlv = findViewById(R.id.registerServerSeleteSkillRlv);
            registerServerSeleteSkillRlv.setLayoutManager(new LinearLayoutManager(RegisterServerActivity.this));
            skillSeleteAdapter = new RegisterServerSeleteSkillAdapter();
            requestClassification();
            // The adapter calls click only when a row is added, and it passes listHash itself; a
            // removal triggers no call.
            skillSeleteAdapter.setOnItemCheckListener(new RegisterServerSeleteSkillAdapter.OnItemCheckListener() {
                @Override
                public void click(List<SeleteBean> result) {
                    // checkedBean now points at the adapter's own listHash. Later removals in the
                    // adapter change it directly even though click is not called again.
                    checkedBean = result;
                }
            });


            findViewById(R.id.registerServerSeleteSkillBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming with nothing checked shows a toast and keeps the popup open.
                    if (checkedBean.size() > 0) {
                        seleteBean = checkedBean;
                        // Hides the prompt text and shows the strip; from then on the strip
                        // container is the way to reopen the popup.
                        registerServerSeleteSkill.setVisibility(View.GONE);
                        registerServerSeleteSkillNameRlv.setVisibility(View.VISIBLE);

                        skillAdapter.setSkills(RegisterServerActivity.this, seleteBean);
                        skillAdapter.notifyDataSetChanged();
                        // The adapter is attached only after setSkills, since getItemCount reads
                        // list.size() and list is null until then.
                        registerServerSeleteSkillNameRlv.setAdapter(skillAdapter);
                        seleteSkillPopu.dismiss();
                    } else {
                        ToastUtils.showShort("最少选择一个技能标签");
                    }

                }
            });


        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.register_server_selete_skill;
        }
    }

    /**
     * Shows one row per JsonList entry, each with a name and a checkbox. The checked rows are kept
     * as SeleteBeans in listHash, which is capped at three.
     */
    public static class RegisterServerSeleteSkillAdapter extends RecyclerView.Adapter<RegisterServerSeleteSkillAdapter.Holder> {
        public OnItemCheckListener onItemCheckListener;
        private Context context;
        private JsonList result;
        private List<SeleteBean> listHash = new ArrayList<>();

        /**
         * Must be called before the adapter is attached: context is used to inflate rows, and
         * result backs getItemCount.
         */
        public void setData(RegisterServerActivity registerServerActivity, JsonList result) {
            this.context = registerServerActivity;
            this.result = result;

        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.register_server_selete_skill_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each bind replaces the checkbox listener, so id and name always refer to the row at
            // this position. A recycled row drops the old listener first and then shows whether
            // this row's id is chosen.
            JsonMap jsonMap = result.getJsonMap(position);
            String name = jsonMap.getString("name");// 一类
            int id = jsonMap.getInt("id");
            holder.registerServerSeleteSkillAdText.setText(name);
            boolean chosen = false;
            for (SeleteBean bean : listHash) {
                chosen |= bean.getId() == id;
            }
            holder.registerServerSeleteSkillAdCheck.setOnCheckedChangeListener(null);
            holder.registerServerSeleteSkillAdCheck.setChecked(chosen);
            holder.registerServerSeleteSkillAdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.registerServerSeleteSkillAdCheck.isChecked()) {
                        // A fourth check is undone at once. setChecked(false) runs this listener
                        // again with the box unchecked; the size-3 removal branch finds no
                        // matching id among the three and leaves listHash unchanged.
                        if (listHash.size() < 3) {
                            SeleteBean seleteBean = new SeleteBean();
                            seleteBean.setId(id);
                            seleteBean.setName(name);
                            listHash.add(seleteBean);//添加id
                            if (listHash.size() > 0) {
                                // Runs after every add and hands over listHash itself, so the
                                // popup's checkedBean tracks this list.
                                onItemCheckListener.click(listHash);
                            }
                        } else {
                            holder.registerServerSeleteSkillAdCheck.setChecked(false);
                            ToastUtils.showShort("最多可添加三个技能");
                        }
                    } else {
                        // Removal looks for the bean by id in at most three slots, which matches
                        // the cap. With one entry it drops that entry without comparing ids; an id
                        // that is not in the list removes nothing.
                        if (listHash.size() == 1) {
                            listHash.remove(listHash.get(0));
                        } else if (listHash.size() == 2) {
                            if (id == listHash.get(0).getId()) {
                                listHash.remove(listHash.get(0));
                            } else if (id == listHash.get(1).getId()) {
                                listHash.remove(listHash.get(1));
                            }

                        } else if (listHash.size() == 3) {

                            if (id == listHash.get(0).getId()) {
                                listHash.remove(listHash.get(0));
                            } else if (id == listHash.get(1).getId()) {
                                listHash.remove(listHash.get(1));
                            } else if (id == listHash.get(2).getId()) {
                                listHash.remove(listHash.get(2));
                            }

                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return result.size() > 0 ? result.size() : 0;
        }

        /**
         * Must be set before any row is checked, because the add branch calls it without a null
         * check.
         */
        public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
            this.onItemCheckListener = onItemCheckListener;
        }

        public interface OnItemCheckListener {
            void click(List<SeleteBean> result);
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView registerServerSeleteSkillAdText;
            private final CheckBox registerServerSeleteSkillAdCheck;

            public Holder(@NonNull View itemView) {
                super(itemView);

                registerServerSeleteSkillAdText = itemView.findViewById(R.id.registerServerSeleteSkillAdText);
                registerServerSeleteSkillAdCheck = itemView.findViewById(R.id.registerServerSeleteSkillAdCheck);

            }
        }


    }

    /**
     * One chosen skill. Its id comes from the findWork row and is sent in serviceWorkList; its
     * name is shown in the strip.
     */
    public static class SeleteBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Read-only strip of the confirmed skill names. It keeps the list it is given rather than a
     * copy.
     */
    public static class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.Holder> {
        private List<SeleteBean> list;
        private Context context;

        /**
         * Must come before setAdapter, since getItemCount and onBindViewHolder read list.
         */
        public void setSkills(RegisterServerActivity context, List<SeleteBean> list) {
            this.list = list;
            this.context = context;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.my_skill_rlv_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            holder.mySkillRlvTitle.setText(list.get(position).getName());
        }

        @Override
        public int getItemCount() {

            return list.size() > 0 ? list.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView mySkillRlvTitle;

            public Holder(@NonNull View itemView) {
                super(itemView);
                mySkillRlvTitle = itemView.findViewById(R.id.mySkillRlvTitle);
            }
        }
    }
}
