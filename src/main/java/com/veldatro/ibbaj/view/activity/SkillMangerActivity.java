/*
 * Lists the user's skill tags in a four-column grid and lets the user delete one or go on to add
 * more. Each resume posts the stored uid as a URL path segment, after turning it into JSON,
 * AES-encrypting it and Base64-encoding it. A successful reply fills the JsonList data, which the
 * adapter shows and which is copied into skillMangerBeans. Tapping a tag, if the network check
 * passes, asks for confirmation and then posts the uid and tag id, encoded the same way. On
 * success the row leaves data and skillMangerBeans is rebuilt; the title bar's right button passes
 * those beans as JSON to AddSkillActivity.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.veldatro.base.entity.SkillMangerBean;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkillMangerActivity extends BaseMvpActivity {
    @BindView(R.id.skillMangerTitleBar)
    TitleBar skillMangerTitleBar;
    @BindView(R.id.skillMangerRlv)
    RecyclerView skillMangerRlv;

    /**
     * Created in initRlv, but only attached to the RecyclerView once a non-empty skill list
     * arrives in requestSkill.
     */
    private SkillMangerAdapter skillMangerAdapter;
    /**
     * Raw list from the last successful load. The adapter is given this same reference, so
     * removing an entry here also removes it from what the adapter shows.
     */
    private JsonList data;
    /**
     * Kept in a field so requestDelSkill can dismiss the confirmation dialog that led to it.
     */
    private MessageDialog messageDialog;
    /**
     * Id and name copies of the listed tags, rebuilt from data after each load and each delete,
     * and sent on to AddSkillActivity.
     */
    private List<SkillMangerBean> skillMangerBeans = new ArrayList<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.skill_manger_activity;
    }

    @Override
    protected void initView() {
        initViewClick();
        initRlv();
    }

    private void initRlv() {
        skillMangerAdapter = new SkillMangerAdapter();
        // Four tags per row.
        skillMangerRlv.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter reports the tapped tag's workId and adapter position; a fresh confirmation
        // dialog is built on every tap.
        skillMangerAdapter.setOnItemClickListener(new SkillMangerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int wid, int postion) {
                messageDialog = MessageDialog.build(SkillMangerActivity.this);
                messageDialog.setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTitle("删除标签")
                        .setMessage("确定删除当前技能标签吗？")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                initDelHashMap(wid, postion);
                                return true;
                            }
                        });

                messageDialog.show();
            }
        });
    }

    /**
     * Example: uid "7" and wid 12 become a JSON object with uid as the string "7" and wid as the
     * number 12. That JSON is then AES-encrypted and Base64-encoded.
     */
    private void initDelHashMap(int wid, int postion) {
        HashMap<String, Object> delHp = new HashMap<>();
        delHp.put("uid", SPUtils.getInstance().getString("uid"));
        delHp.put("wid", wid);

        String delJson = new Gson().toJson(delHp);

        String encuet;
        try {
            encuet = AESOperator.getInstance().encrypt(delJson);
            // The Base64 text of the encrypted string's bytes (platform default charset) is
            // appended as-is to the request path.
            String base64Json = Base64Utils.encode(encuet.getBytes());

            requestDelSkill(base64Json, postion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestDelSkill(String delJson, int postion) {
        // Closes the confirmation dialog before the wait dialog appears.
        messageDialog.doDismiss();
        TipDialog show = WaitDialog.show(SkillMangerActivity.this, ToastContent.LOADING_MSG);

        // Api flags pick the base URL: isRelase selects BASE_URL, otherwise isUserRelaseOrLocal
        // selects BASE_TEST_URL, otherwise the third constant is used; the encoded payload follows
        // the fixed path.
        HttpRequest build = HttpRequest.build(SkillMangerActivity.this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerUser/workApplets/delWork/" + delJson);

        // The token read from SharedPreferences is sent unchanged as the Authorization header.
        build.addHeaders("Authorization", SPUtils.getInstance().getString("token"));
        build.addHeaders("Content-Type", Api.URLENCODE_CONTENT_TYPE);

        build.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                // The wait dialog closes first on every outcome, success or failure.
                show.doDismiss();

                if (error == null) {
                    JsonMap jsonMap = JsonMap.parse(response);

                    // The reply's boolean "flag" decides success; "message" is read only when the
                    // flag is false.
                    boolean Success = jsonMap.getBoolean("flag");

                    if (Success) {
                        ToastUtils.showShort(ToastContent.DEL_SUCCESS);

                        // The position is the one captured when the row was last bound. Because
                        // data is the adapter's own list, this removal changes what the adapter
                        // shows.
                        data.remove(postion);

                        skillMangerAdapter.notifyItemRemoved(postion);
                        skillMangerAdapter.notifyItemRangeRemoved(postion, data.size());

                        // After this full refresh every visible row is rebound, so the positions
                        // captured by the click listeners match the shortened list.
                        skillMangerAdapter.notifyDataSetChanged();

                        // Rebuilt from the shortened data so AddSkillActivity sees only the
                        // remaining tags; for example, deleting index 1 of three tags leaves two
                        // beans.
                        skillMangerBeans.clear();

                        for (int i = 0; i < data.size(); i++) {
                            JsonMap infoMap = data.getJsonMap(i);

                            SkillMangerBean skillMangerBean = new SkillMangerBean();
                            skillMangerBean.setWorkId(infoMap.getInt("workId"));
                            skillMangerBean.setWorkName(infoMap.getString("workName"));

                            skillMangerBeans.add(skillMangerBean);
                        }
                    } else {
                        // Only this one server message is shown verbatim; any other refusal shows
                        // the generic server error text.
                        if (jsonMap.getString("message").equals("至少需要保留一个技能标签")) {
                            ToastUtils.showShort(jsonMap.getString("message"));
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                } else {
                    // A transport error also shows the generic text and leaves the list untouched.
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }
        }).doPost();
    }

    private void initViewClick() {
        skillMangerTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                Intent addSkillIntent = new Intent(SkillMangerActivity.this, AddSkillActivity.class);

                // Holds whatever was last loaded or left after a delete, and is an empty JSON
                // array if no load has succeeded yet.
                addSkillIntent.putExtra("skill",new Gson().toJson(skillMangerBeans));
                startActivity(addSkillIntent);
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here fills the list on first display and again whenever the screen returns to
        // the foreground, for example after AddSkillActivity.
        initHashMap();
    }

    private void initHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Here the uid is sent under the key "serviceId"; for example, uid "7" gives
        // {"serviceId":"7"} before encryption.
        hashMap.put("serviceId", SPUtils.getInstance().getString("uid"));

        String json = new Gson().toJson(hashMap);

        String encuet;
        try {
            encuet = AESOperator.getInstance().encrypt(json);
            String base64Json = Base64Utils.encode(encuet.getBytes());

            requestSkill(base64Json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSkill(String json) {
        TipDialog show = WaitDialog.show(SkillMangerActivity.this, "加载中");

        // This is a static library-wide setting, so it stays in effect for later BaseOkHttp
        // requests elsewhere too.
        BaseOkHttp.TIME_OUT_DURATION = 30;
        HttpRequest build = HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerUser/serviceProvider/findAppletsWorkByService/" + json);
        build.addHeaders("Authorization", SPUtils.getInstance().getString("token"));
        build.addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE);
        build.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                show.doDismiss();

                if (error == null) {
                    JsonMap jsonMap = JsonMap.parse(response);

                    boolean Success = jsonMap.getBoolean("flag");

                    if (Success) {
                        // Replaces data with the new list. If that list is empty, setData below is
                        // skipped, so the adapter keeps whatever list it held before while
                        // skillMangerBeans ends up empty.
                        data = jsonMap.getList("data");
                        skillMangerBeans.clear();

                        if (data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                JsonMap infoMap = data.getJsonMap(i);

                                SkillMangerBean skillMangerBean = new SkillMangerBean();
                                skillMangerBean.setWorkId(infoMap.getInt("workId"));
                                skillMangerBean.setWorkName(infoMap.getString("workName"));

                                skillMangerBeans.add(skillMangerBean);
                            }

                            // Passes the same JsonList reference that a later delete changes.
                            skillMangerAdapter.setData(SkillMangerActivity.this, data);
                            skillMangerAdapter.notifyDataSetChanged();

                            // Only from here does the grid show anything; later resumes reattach
                            // the same adapter.
                            skillMangerRlv.setAdapter(skillMangerAdapter);
                        } else {
                            ToastUtils.showShort("当前没有绑定技能");
                        }
                    } else {
                        // A false flag and a transport error both show the same text and keep the
                        // previous data.
                        ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                    }
                } else {
                    ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                }
            }
        }).doPost();
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, skillMangerTitleBar);
    }

    /**
     * Shows one text per entry of a JsonList, reading "workName" for the label and "workId" for
     * the click callback.
     */
    public static class SkillMangerAdapter extends RecyclerView.Adapter<SkillMangerAdapter.Holder> {
        private Context context;
        private JsonList result;
        private OnItemClickListener listener;

        public SkillMangerAdapter() {
        }

        /**
         * Must run before the RecyclerView asks for rows: onCreateViewHolder inflates from this
         * context and getItemCount reads result.
         */
        public void setData(SkillMangerActivity skillMangerActivity, JsonList result) {
            this.context = skillMangerActivity;
            this.result = result;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false for attachToRoot lets the RecyclerView add the row itself.
            return new Holder(LayoutInflater.from(context).inflate(R.layout.skill_manger_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JsonMap jsonMap = result.getJsonMap(position);
            String workName = jsonMap.getString("workName");
            // The click listener captures both values, so a row reports the id and index from its
            // most recent bind.
            int workId = jsonMap.getInt("workId");

            holder.skillMangerTitle.setText(workName);
            holder.skillMangerTitle.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    // With no network the tap is ignored without feedback; otherwise the
                    // activity's listener receives the tag id and position.
                    boolean network = Utils.isNetwork();

                    if (!network) {
                        return;
                    }

                    listener.onClick(workId, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return result.size() > 0 ? result.size() : 0;
        }

        /**
         * Holds the single title TextView of a skill_manger_ad row, looked up once per inflated
         * row.
         */
        public class Holder extends RecyclerView.ViewHolder {
            private final TextView skillMangerTitle;

            public Holder(@NonNull View itemView) {
                super(itemView);

                skillMangerTitle = itemView.findViewById(R.id.skillMangerTitle);
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Callback from the adapter to the activity, carrying the tag id and its adapter position.
         */
        public interface OnItemClickListener {
            void onClick(int wid, int postion);
        }
    }
}
