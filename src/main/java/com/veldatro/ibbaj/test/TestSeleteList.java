/*
 * An activity lays out a RecyclerView and, in initView, starts an RxJava poll that logs each tick
 * and disposes itself after ten ticks. TestAdapter is a single-choice list: selectNum holds the
 * chosen row, and onBindViewHolder checks only that row. Every tap goes through gengsai, which
 * reports the row's string to the Clicksss listener, records the row and redraws the list. setData
 * must run before the adapter is used, since inflating, sizing and binding all read its fields.
 */
package com.veldatro.ibbaj.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.ibbaj.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 单选
 */
public class TestSeleteList extends BaseMvpActivity {

    @BindView(R.id.testRlv)
    RecyclerView testRlv;
    /**
     * Kept so the tick handler can cancel its own subscription.
     */
    private Disposable subscribe;
    /**
     * Counts the ticks the handler has seen; compared against 10 to stop polling.
     */
    int infinitePolling = 0;

    @Override
    protected int bindLayoutId() {
        return R.layout.test_activity;
    }

    @Override
    protected void init() {
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        testRlv.setLayoutManager(new LinearLayoutManager(this));

        // The first tick comes after 2 s, then one per second, with aLong counting from 0. The
        // tenth tick (aLong 9, about 11 s in) triggers dispose.
        subscribe = Flowable.interval(2, 1, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        infinitePolling++;
                        LogUtils.a("轮询 " + aLong);
                        if (infinitePolling == 10) {
                            subscribe.dispose();
                        }
                    }
                })
                .subscribe();


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void initImmersion() {

    }

    //适配器
    private static class TestAdapter extends RecyclerView.Adapter<TestAdapter.Holder> {
        /**
         * -1 means no row is chosen yet.
         */
        private int selectNum = -1;

        private String[] result;

        private Context context;
        private boolean autoSelectFirst;

        public TestAdapter() {
        }

        /**
         * result must be non-null, because getItemCount and onBindViewHolder index it without a
         * check.
         */
        public void setData(TestSeleteList context, String[] result, boolean autoSelectFirst) {
            this.context = context;
            this.result = result;
            this.autoSelectFirst = autoSelectFirst;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.test_rlv_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.testAdText.setText(result[position]);
            // Set on every bind because holders are reused and would otherwise keep an old row's
            // check.
            if (position == selectNum) {
                holder.testAdCheckBox.setChecked(true);
            } else {
                holder.testAdCheckBox.setChecked(false);
            }
            // While autoSelectFirst is true, binding row 0 selects it automatically. gengsai clears
            // it, so this happens only once.
            if (autoSelectFirst) {
                if (position == 0) {
                    holder.testAdCheckBox.setChecked(true);
                    gengsai(true, position);
                }
            }

            // Row and checkbox taps both go to gengsai with the position captured at bind time.
            holder.testAdLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    gengsai(false, position);

                }
            });
            holder.testAdCheckBox.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    gengsai(false, position);
                }
            });
        }

        /**
         * Example: with row 0 chosen, tapping row 3 reports result[3] and sets selectNum to 3, and
         * the full redraw unchecks row 0. The redraw is skipped when called from binding, since
         * RecyclerView rejects data-change notifications while it is laying out.
         */
        public void gengsai(boolean fromBind, int position) {
            if (clicksss != null) {
                clicksss.onSelected(result[position]);
            }
            selectNum = position;
            this.autoSelectFirst = false;
            if (!fromBind) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return result.length > 0 ? result.length : 0;
        }

        /**
         * Optional; when null, selections are still recorded but no callback is made.
         */
        public Clicksss clicksss;

        public interface Clicksss {
            void onSelected(String s);
        }

        public void setClicksss(Clicksss clicksss) {
            this.clicksss = clicksss;
        }

        /**
         * Looks up its three views once at creation, so binding does not repeat findViewById.
         */
        public class Holder extends RecyclerView.ViewHolder {
            private final TextView testAdText;
            private final CheckBox testAdCheckBox;
            private final RelativeLayout testAdLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                testAdText = itemView.findViewById(R.id.testAdText);
                testAdCheckBox = itemView.findViewById(R.id.testAdCheckBox);
                testAdLayout = itemView.findViewById(R.id.testAdLayout);
            }
        }
    }
}
