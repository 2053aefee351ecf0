/*
 * Collects a reason for stopping an order's service and one or more camera photos, then posts them
 * with the order's code as a multipart request. initView wires the title bar, three mutually
 * exclusive reason choices and the submit button, then builds a four-column photo grid. Photos
 * taken through the grid's add tile arrive in onActivityResult and are appended to selectList, the
 * same list object the nested adapter displays and deletes from. On submit, requestStopServer
 * validates the reason and photos, compresses the photos with Luban and posts them. Success closes
 * OrderDetailActivity and this screen.
 */
package com.veldatro.ibbaj.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import baseokhttp3.MediaType;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.views.layoutmanager.FullyGridLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Description ：完工界面
 */
public class StopServerActivity extends BaseMvpActivity
{
    @BindView(R.id.stopServerTitleBar)
    TitleBar stopServerTitleBar;
    /**
     * Each reason has a clickable row and its own check box, and both set the same single-choice
     * state.
     */
    @BindView(R.id.stopServerXzOneTextLayout)
    RelativeLayout stopServerXzOneTextLayout;
    @BindView(R.id.stopServerXzOne)
    CheckBox stopServerXzOne;
    @BindView(R.id.stopServerXzTwoTextLayout)
    RelativeLayout stopServerXzTwoTextLayout;
    @BindView(R.id.stopServerXzTwo)
    CheckBox stopServerXzTwo;
    @BindView(R.id.stopServerXzOtherTextLayout)
    RelativeLayout stopServerXzOtherTextLayout;
    @BindView(R.id.stopServerXzOther)
    CheckBox stopServerXzOther;
    @BindView(R.id.stopServerOtherContentLayout)
    LinearLayout stopServerOtherContentLayout;
    @BindView(R.id.stopServerOtherContent)
    EditText stopServerOtherContent;
    @BindView(R.id.stopServerRlv)
    RecyclerView stopServerRlv;
    @BindView(R.id.stopServerBtn)
    ImageView stopServerBtn;
    /**
     * 图片 适配器
     */
    private StartServerGridImageAdapter imageAdapter;
    /**
     * Passed to the adapter as its limit; once this many photos are in the grid the add tile is
     * hidden.
     */
    private int maxSelectNum = 4;//最大选择图片数量
    /**
     * Shared with imageAdapter by reference. The adapter's delete removes from this same list, and
     * requestStopServer reads it to build the upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//图片集


    @Override
    protected int bindLayoutId()
    {
        return R.layout.stop_server_activity;
    }

    @Override
    protected void init()
    {

    }

    /**
     * No presenter is used; the network call is made directly in requestStopServer.
     */
    @Override
    public BasePresenter initPresenter()
    {
        return null;
    }

    @Override
    protected void initView()
    {
        initClick();
        initSeleteImageRlv();
    }

    private void initClick()
    {
        stopServerTitleBar.setOnTitleBarListener(new OnTitleBarListener()
        {
            @Override
            public void onLeftClick(View v)
            {
                StopServerActivity.this.finish();
            }
            @Override
            public void onTitleClick(View v) {}
            @Override
            public void onRightClick(View v) {}
        });
        // Tapping a whole reason row acts like tapping its check box: one of the three boxes ends
        // up checked, and the free-text box is shown only for the third choice.
        stopServerXzOneTextLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                stopServerOtherContentLayout.setVisibility(View.GONE);
                stopServerXzOne.setChecked(true);
                stopServerXzTwo.setChecked(false);
                stopServerXzOther.setChecked(false);
            }
        });
        stopServerXzTwoTextLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                stopServerOtherContentLayout.setVisibility(View.GONE);
                stopServerXzTwo.setChecked(true);
                stopServerXzOne.setChecked(false);
                stopServerXzOther.setChecked(false);
            }
        });
        stopServerXzOtherTextLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only the third choice reveals the text field, whose trimmed content then becomes
                // the reason.
                stopServerOtherContentLayout.setVisibility(View.VISIBLE);
                stopServerXzOther.setChecked(true);
                stopServerXzOne.setChecked(false);
                stopServerXzTwo.setChecked(false);
            }
        });
        // A CheckBox toggles itself before its click listener runs, so setChecked(true) re-checks
        // a box the user just tapped off. Once a choice is made, the three boxes behave like radio
        // buttons and one always stays checked.
        stopServerXzOne.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                stopServerOtherContentLayout.setVisibility(View.GONE);
                stopServerXzOne.setChecked(true);
                stopServerXzOther.setChecked(false);
                stopServerXzTwo.setChecked(false);
            }
        });
        stopServerXzTwo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                stopServerOtherContentLayout.setVisibility(View.GONE);
                stopServerXzTwo.setChecked(true);
                stopServerXzOne.setChecked(false);
                stopServerXzOther.setChecked(false);
            }
        });
        stopServerXzOther.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                stopServerOtherContentLayout.setVisibility(View.VISIBLE);
                stopServerXzOther.setChecked(true);
                stopServerXzOne.setChecked(false);
                stopServerXzTwo.setChecked(false);
            }
        });
        // Submission goes through CustomListenter's onSingleClick rather than a plain onClick.
        stopServerBtn.setOnClickListener(new CustomListenter()
        {
            @Override
            protected void onSingleClick() {
                requestStopServer();
            }
        });
    }

    /**
     * 初始化 选择 图片
     */
    private void initSeleteImageRlv()
    {
        // Four columns wide. With the limit of four, the grid never exceeds one row: for example,
        // three photos plus the add tile make four cells.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(StopServerActivity.this, 4, GridLayoutManager.VERTICAL, false);
        stopServerRlv.setLayoutManager(manager);
        imageAdapter = new StartServerGridImageAdapter(StopServerActivity.this, new StartServerGridImageAdapter.onAddPicClickListener()
        {
            @Override
            public void onAddPicClick()
            {
                // If camera permission is already held, the camera opens straight away. Otherwise
                // the permission is requested first: the granted callback opens the camera, and a
                // denial shows a toast. Either way the photo returns through onActivityResult with
                // CHOOSE_REQUEST.
                if (XXPermissions.hasPermission(StopServerActivity.this, Manifest.permission.CAMERA)) {
                    PictureSelector.create(StopServerActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    XXPermissions.with(StopServerActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermission()
                            {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    PictureSelector.create(StopServerActivity.this)
                                            .openCamera(PictureMimeType.ofImage())
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }
                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    ToastUtils.showShort(ToastContent.PERMISSIONS_CAMERA);
                                }
                            });
                }
            }
        });
        // The adapter keeps this list object, not a copy, so later changes to selectList appear in
        // the grid once the adapter is notified.
        imageAdapter.setList(selectList);
        // Raises the adapter's own default limit of three to four.
        imageAdapter.setSelectMax(maxSelectNum);
        stopServerRlv.setAdapter(imageAdapter);
        // The listener is read at bind time, so it only reaches photo cells bound after this call;
        // its body does nothing.
        imageAdapter.setOnItemClickListener(new StartServerGridImageAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View v)
            {
            }
        });
    }




    @Override
    protected void initImmersion()
    {
        Utils.immersiveStatusBar(this, stopServerTitleBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for CHOOSE_REQUEST are handled; a cancelled camera leaves the
        // list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // New photos are appended to the existing ones. setList passes the same list
                    // again, and notifyDataSetChanged redraws every cell, which also moves the add
                    // tile or hides it at the limit.
                    selectList.addAll(list);
                    imageAdapter.setList(selectList);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }



    /**
     * 停止服务：订单Code、停止原因、现场照片
     */
    private void requestStopServer() {
        // The reason is chosen in check-box order. The first box gives its fixed text, otherwise
        // the second box gives its fixed text; in every other case, including when no box is
        // checked, the trimmed text from the other field is used.
        String reason = stopServerXzOne.isChecked() ? "客户取消服务" : stopServerXzTwo.isChecked() ? "无法完成服务"
                : stopServerOtherContent.getText().toString().trim();
        // An empty reason is rejected first, then an empty photo list. Only when both checks pass
        // are files compressed and the request sent.
        if (!Utils.isNotEmpty(reason)) {
            ToastUtils.showShort("请填写停止服务的原因");
        } else if (selectList.size() == 0) {
            ToastUtils.showShort(ToastContent.PLEASE_PIC);
        } else {
            List<String> stopServerImageList = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                // getRealPath supplies each photo's file path for Luban to read.
                stopServerImageList.add(selectList.get(i).getRealPath());
            }
            List<File> files = null;
            // get() compresses synchronously and returns the files in one call. On IOException the
            // stack trace is printed and submission stops, with no toast and no dialog.
            try {
                //压缩完成返回 File 类型
                files = Luban.with(StopServerActivity.this).load(stopServerImageList).get();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The order arrives as JSON in the orderInfo extra, and only its code field is sent.
            JsonMap jsonMap = new Gson().fromJson(getIntent().getStringExtra("orderInfo"), new TypeToken<JsonMap>() {
            }.getType());
            // The wait dialog is shown after compression and before the post. The response
            // callback dismisses it first, whatever the outcome.
            TipDialog loadDialog = WaitDialog.show(this, ToastContent.LOADING_MSG);
            // Sends the order code, the reason text, and the compressed files under imageList.
            Parameter parameter = new Parameter()
                    .add("code", jsonMap.getString("code"))
                    .add("reason", reason)
                    .add("imageList", files);
            // Api.isRelase selects BASE_URL. Otherwise Api.isOrderRelaseOrLocal selects
            // BASE_TIANYIYUN_URL, and CAOWEI_SERVICE_URL is used when both flags are false.
            // STOP_SERVER_URL is appended in every case, and the stored token goes in the
            // Authorization header.
            HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + Api.STOP_SERVER_URL)
                    .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                    .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                    .setMediaType(MediaType.parse("image/*"))
                    .setParameter(parameter)
                    .setResponseListener(new ResponseListener() {
                        @Override
                        public void onResponse(String response, Exception error) {
                            loadDialog.doDismiss();
                            // Success requires both no request error and a true flag in the JSON
                            // body. On success the order detail screen is closed as well as this
                            // one; otherwise a server-error toast appears and the user stays here
                            // to retry.
                            if (error == null && JsonMap.parse(response).getBoolean("flag")) {
                                FinishActivityManager.getManager().finishActivity(OrderDetailActivity.class);
                                ToastUtils.showShort(ToastContent.SUBMIT_SUCCESS);
                                finish();
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        }
                    })
                    .doPost();
        }
    }


    /**
     * Grid adapter over a LocalMedia list that adds one add tile after the photos while fewer than
     * selectMax are shown. The add tile forwards its clicks to onAddPicClickListener. Each photo
     * cell loads its image with Glide and has a delete control that removes the photo from the
     * list in place.
     */
    public static class StartServerGridImageAdapter extends RecyclerView.Adapter<StartServerGridImageAdapter.ViewHolder>
    {
        /**
         * TYPE_CAMERA marks the add tile and TYPE_PICTURE a photo. Both use the same layout and
         * differ only in how they are bound.
         */
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_PICTURE = 2;
        private LayoutInflater mInflater;
        private List<LocalMedia> list = new ArrayList<>();
        /**
         * Limit used when setSelectMax is never called.
         */
        private int selectMax = 3;
        private Context context;
        private onAddPicClickListener mOnAddPicClickListener;
        public StartServerGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.mOnAddPicClickListener = mOnAddPicClickListener;
        }

        public void setSelectMax(int selectMax) {
            this.selectMax = selectMax;
        }
        /**
         * Stores the caller's list itself, so deletions made here change the caller's list too.
         * Callers must notify the adapter after changing the list themselves.
         */
        public void setList(List<LocalMedia> list) {
            this.list = list;
        }


        /**
         * Adds one extra cell for the add tile while below the limit. With selectMax 4, two photos
         * give 3 cells, and four photos give 4 cells with no add tile.
         */
        @Override
        public int getItemCount() {
            if(list.size() < selectMax){
                return list.size() + 1;
            }else{
                return list.size();
            }
        }
        @Override
        public int getItemViewType(int position) {
            if (isShowAddItem(position)) {
                return TYPE_CAMERA;
            } else {
                return TYPE_PICTURE;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view;
            // Both view types inflate selete_image_ad; onBindViewHolder decides what each cell
            // shows.
            view = mInflater.inflate(R.layout.selete_image_ad, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        /**
         * ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView mImg;
            /**
             * Delete control, hidden on the add tile.
             */
            LinearLayout ll_del;

            ViewHolder(View view) {
                super(view);
                mImg = view.findViewById(R.id.seleteImageIcon);
                ll_del = view.findViewById(R.id.seleteImageDel);
            }
        }

        //判断是否是添加图片选项
        private boolean isShowAddItem(int position)
        {
            // Only the cell just past the last photo is the add tile. When the list is full,
            // getItemCount stops before that position, so no cell is the add tile.
            int size = list.size();
            return position == size;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            //少于最大数量时，显示继续添加的图标
            if (getItemViewType(position) == TYPE_CAMERA) {
                // The add tile gets the add icon and hides the delete control with INVISIBLE,
                // which keeps its space in the layout.
                holder.mImg.setImageResource(R.drawable.selete_add_image_icon);
                holder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                });
                holder.ll_del.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_del.setVisibility(View.VISIBLE);
                holder.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from the bound
                        // position, because earlier deletions may have shifted this cell.
                        int index = holder.getAdapterPosition();
                        // getAdapterPosition() 可能返回 -1，需先判断以免下标越界
                        if (index != RecyclerView.NO_POSITION) {
                            // Removes from the shared list, so the photo also leaves the
                            // activity's selectList and will not be uploaded.
                            list.remove(index);
                            notifyItemRemoved(index);
                            // A full grid shows the add tile again, after the last photo.
                            if (list.size() == selectMax - 1) {
                                notifyItemInserted(list.size());
                            }
                            // Rebinds the cells from the removed index onward so their images
                            // match the shortened list. Example with limit 4: deleting index 1 of
                            // four photos leaves 3, inserts the add tile at 3, and refreshes 3
                            // cells starting at index 1.
                            notifyItemRangeChanged(index, list.size());
                            Log.i("delete position:", index + "--->remove after:" + list.size());
                        }
                    }
                });

                // Images load from getPath with a centre crop and a white placeholder, and Glide
                // caches them on disk in all forms.
                String path = list.get(position).getPath();
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.mImg);
                // Attached per bind and only when a listener exists; the click reports the cell's
                // current adapter position.
                if (mItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int adapterPosition = holder.getAdapterPosition();
                            mItemClickListener.onItemClick(adapterPosition, v);
                        }
                    });
                }
            }
        }



        private OnItemClickListener mItemClickListener;

        //自定义接口，用于回调按钮点击事件到Activity
        public interface OnItemClickListener {
            void onItemClick(int position, View v);
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener)
        {
            this.mItemClickListener = mItemClickListener;
        }

        /**
         * Implemented by the activity to start the camera when the add tile is tapped.
         */
        public interface onAddPicClickListener {
            void onAddPicClick();
        }
    }

}
