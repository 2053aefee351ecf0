/*
 * Lets the user tick extra skill tags and save them. onResume reads the skills already held from
 * the "skill" extra and posts for the tag list with pid 0. When the reply's flag is true, the list
 * and the held skills go to AddSkillAdapter, which is then attached. The adapter shows held tags
 * ticked, disabled and grey, keeps its own list of newly ticked tags, and hands that list over
 * through OnItemClickListener. Save turns the picked ids and the stored uid into JSON, encrypts
 * and encodes it into the request path, and closes the screen on a true flag.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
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
import java.util.Map;

public class AddSkillActivity extends BaseMvpActivity {
    @BindView(R.id.addSkillTitleBar)
    TitleBar addSkillTitleBar;
    @BindView(R.id.addSkillRlv)
    RecyclerView addSkillRlv;
    @BindView(R.id.addSkillSava)
    ImageView addSkillSava;
    /**
     * Created in initRlv; the reply in requestClassification fills and attaches it, so initRlv has
     * to have run before that reply arrives.
     */
    private AddSkillAdapter addSkillAdapter;
    /**
     * After the first pick this field refers to the adapter's own list object, so later unticks
     * change it too, even when the listener is not called.
     */
    private List<SkillMangerBean> skillMangerBeans = new ArrayList<>();
    /**
     * Working list of picked work ids, cleared and refilled on each save before it goes into the
     * request map.
     */
    private List<Integer> skillList = new ArrayList<>();

    /**
     * Each row comes from a JsonList object with "name" and "id". skillMangerEntityList holds the
     * skills owned before this screen opened, and list holds the ones ticked here.
     */
    public static class AddSkillAdapter extends RecyclerView.Adapter<AddSkillAdapter.Holder> {
        private JsonList data;
        private Context context;
        private List<SkillMangerBean> skillMangerEntityList;
        private List<SkillMangerBean> list = new ArrayList<>();
        private OnItemClickListener listener;

        /**
         * Only stores references; rows show after the caller notifies or attaches the adapter.
         * list is not reset here, so picks survive a re-fetch on a later onResume.
         */
        public void setData(AddSkillActivity context, JsonList data, List<SkillMangerBean> skillMangerEntityList) {
            this.context = context;
            this.data = data;
            this.skillMangerEntityList = skillMangerEntityList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // context is set only by setData, so rows can be created only after it; the adapter is
            // attached only after that call.
            return new Holder(LayoutInflater.from(context).inflate(R.layout.add_skill_ad, parent, false));

        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JsonMap jsonMap = data.getJsonMap(position);
            String name = jsonMap.getString("name");
            int id = jsonMap.getInt("id");
            holder.addSkillName.setText(name);
            // A recycled row first gets this row's own state: ticked if newly chosen, enabled.
            boolean picked = false;
            for (SkillMangerBean bean : list) {
                picked |= bean.getWorkId() == id;
            }
            holder.addSkillCheck.setChecked(picked);
            holder.addSkillCheck.setEnabled(true);
            holder.addSkillCheck.setClickable(true);
            holder.addSkillName.setTextColor(Color.parseColor("#333333"));
            // A held id wins over the pick state: a row whose id is in skillMangerEntityList ends
            // ticked, disabled and grey whatever list says.
            for (int j = 0; j < skillMangerEntityList.size(); j++) {
                if (id == skillMangerEntityList.get(j).getWorkId()) {
                    holder.addSkillCheck.setChecked(true);
                    holder.addSkillCheck.setEnabled(false);
                    holder.addSkillCheck.setClickable(false);
                    holder.addSkillName.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }
            // A new listener is set on every bind, so a recycled row acts on the id and name of
            // the row it now shows. A CheckBox toggles before onClick runs, so isChecked is the
            // state after the tap.
            holder.addSkillCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.addSkillCheck.isChecked()) {
                        SkillMangerBean skillMangerBean = new SkillMangerBean();
                        skillMangerBean.setWorkId(id);
                        skillMangerBean.setWorkName(name);
                        list.add(skillMangerBean);
                        if (list.size() > 0) {
                            // The listener receives list itself, not a copy.
                            listener.onClick(list);
                        }
                    } else {
                        if (!holder.addSkillCheck.isChecked()) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getWorkId() == id) {
                                    list.remove(list.get(j));
                                }
                            }
                            // Removing the last pick does not call the listener. The activity
                            // still sees the emptied list because it holds this same object.
                            if (list.size() > 0) {
                                listener.onClick(list);
                            }
                        }
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            // data is set by then, because the adapter is attached only after setData.
            return data.size() > 0 ? data.size() : 0;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Called with the whole list of newly ticked tags after each change that leaves it
         * non-empty.
         */
        public interface OnItemClickListener {
            void onClick(List<SkillMangerBean> skillMangerEntityList);
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView addSkillName;
            private final CheckBox addSkillCheck;

            public Holder(@NonNull View itemView) {
                super(itemView);
                addSkillName = itemView.findViewById(R.id.addSkillName);
                addSkillCheck = itemView.findViewById(R.id.addSkillCheck);
            }
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initViewClick();
        initRlv();
    }

    /**
     * The adapter is not attached here; requestClassification attaches it once data has arrived.
     */
    private void initRlv() {
        addSkillAdapter = new AddSkillAdapter();
        addSkillRlv.setLayoutManager(new LinearLayoutManager(this));
        addSkillAdapter.setOnItemClickListener(new AddSkillAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<SkillMangerBean> skillMangerEntityList) {
                // Stores a reference to the adapter's list, not a copy.
                skillMangerBeans = skillMangerEntityList;
            }
        });
    }

    private void initViewClick() {
        addSkillTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                AddSkillActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        addSkillSava.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // With no network the tap does nothing, not even a toast.
                if (!Utils.isNetwork()) {
                    return;
                }
                // An empty selection shows a toast and sends nothing.
                if (skillMangerBeans.size() > 0) {
                    initHashMap();
                } else {
                    ToastUtils.showShort("请您选择一个技能标签");
                }
            }
        });
    }

    /**
     * Picks with ids 3 and 7 give JSON of the form {"uid":…,"wid":[3,7]}; HashMap key order may
     * vary. This JSON is then AES-encrypted and Base64-encoded.
     */
    private void initHashMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("uid"));
        skillList.clear();
        for (int j = 0; j < skillMangerBeans.size(); j++) {
            skillList.add(skillMangerBeans.get(j).getWorkId());
        }
        map.put("wid", skillList);
        Gson gson = new Gson();
        String payload = gson.toJson(map);
        try {
            //AES加密
            payload = AESOperator.getInstance().encrypt(payload);
            //Base64加密
            payload = Base64Utils.encode(payload.getBytes());
            // The encoded text becomes the last path segment of the addWork URL, not a form field.
            requestAddSkill(payload);
        } catch (Exception e) {
            // A failure in encryption or encoding is only printed: no request is sent and no toast
            // appears.
            e.printStackTrace();
        }

    }

    private void requestAddSkill(String payload) {
        // The base URL is chosen from three Api constants by Api.isRelase first, then
        // Api.isUserRelaseOrLocal. The post sends the stored token as Authorization and has no
        // body parameters.
        HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerUser/workApplets/addWork/" + payload)
                .addHeaders("Content-Type", Api.URLENCODE_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap map = JsonMap.parse(response);
                            // Success needs both no transport error and a true "flag"; only
                            // success closes the screen.
                            if (map.getBoolean("flag")) {
                                ToastUtils.showShort(ToastContent.ADD_SUCCESS);
                                AddSkillActivity.this.finish();
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.add_skill_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, addSkillTitleBar);
    }

    /**
     * Runs on every resume, so the tag list is fetched again each time while the adapter keeps its
     * picks. The extra is a JSON array of SkillMangerBean, parsed with a TypeToken because the
     * generic list type is erased at runtime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String skill = intent.getStringExtra("skill");
        Gson gson = new Gson();
        List<SkillMangerBean> skillMangerEntityList = gson.fromJson(skill, new TypeToken<List<SkillMangerBean>>() {
        }.getType());
        if (Utils.isNetwork()) {
            requestClassification(skillMangerEntityList);
        }else{
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        }
    }

    /**
     * Posts pid=0 without an Authorization header.
     */
    private void requestClassification(List<SkillMangerBean> skillMangerEntityList) {
        HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerDisplay/appletsWork/findWork")
                .addHeaders("Content-Type", Api.URLENCODE_CONTENT_TYPE)
                .setParameter(new Parameter()
                        .add("pid", "0")
                )
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap map = JsonMap.parse(response);
                            // data is read before flag is checked but used only when flag is true.
                            JsonList data = map.getList("data");
                            if (map.getBoolean("flag")) {
                                addSkillAdapter.setData(AddSkillActivity.this, data, skillMangerEntityList);
                                addSkillAdapter.notifyDataSetChanged();
                                // The adapter is attached only at this point, after it has data
                                // and the held skills.
                                addSkillRlv.setAdapter(addSkillAdapter);
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();
    }
}
