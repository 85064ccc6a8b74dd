/*
 * A screen that lists ten hardcoded sample courses in a RecyclerView and wires its buttons and
 * header texts to the entry points of the question-answer component. afterCreate looks up the
 * views, sets the header, builds the list data, attaches the adapter and then binds the listeners.
 * Tapping a course opens the QA fragment container for that course. The other controls open
 * question creation, either as an activity or through a cmp URI carrying an encoded picture list.
 * They also open the qacenter page, log a local error message lookup, and load a skin package from
 * a file path.
 */
package com.nd.hy.android.sdp.qa;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.sdp.qa.service.exception.LocalErrMessageWrapper;
import com.nd.hy.android.sdp.qa.view.adapter.QaAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;
import com.nd.hy.android.sdp.qa.view.qa.CreateQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.dialog.EleQaLoadingDialog;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static final String TAG = "testskin";
    /**
     * Passed to the adapter as is; a row's position indexes this list, and the item click rebuilds
     * the same name and id from that position.
     */
    private List<String> mDatas = new ArrayList<>(); //RecyclerView data source
    private List<ModuleItem> moduleItemList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private TextView tvCenter, tvLeft, tvRight;
    private QaAdapter mAdapter;
    private Button btnAsk;
    private Button btnCreateQuestion;
    private Button btnLoading;

    private EleQaLoadingDialog mLoadingDialog;
    private RecyclerView rvQa;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: bindListener uses mAdapter, which initRecyclerView creates, and every
        // view that findViews assigns.
        findViews();
        initHeader();
        initDatas();
        initRecyclerView();
        bindListener();
    }

    private void findViews() {
        rvQa = (RecyclerView) findViewById(R.id.rv_qa);
        tvCenter = (TextView) findViewById(R.id.ele_qa_tv_center);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvLeft = (TextView) findViewById(R.id.tv_left);

        btnAsk = (Button) findViewById(R.id.btn_ask); //提问
        btnCreateQuestion = (Button) findViewById(R.id.btn_create_question);
        btnLoading = (Button) findViewById(R.id.btn_loading);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_test_course_list));
    }

    /**
     * Builds entries for i from 0 to 9. Each name formats the resource string with i, and each
     * target id appends the single digit i to a fixed prefix, so i = 3 gives the prefix followed
     * by "3". Both lists get their entries at the same index.
     */
    private void initDatas() {
        for (int i = 0; i < 10; i++) {
            mDatas.add(String.format(getString(R.string.ele_qa_test_course_x), i));

            ModuleItem tmpModuleItem = new ModuleItem();
            tmpModuleItem.setTargetId("a1592504-6a12-40cf-a948-910d4fe7008" + i);
            tmpModuleItem.setTargetName(String.format(getString(R.string.ele_qa_test_course_x), i));
            moduleItemList.add(tmpModuleItem);
        }
    }

    private void initRecyclerView() {
        // The adapter receives mDatas, which initDatas has already filled, so the list shows ten
        // rows on first layout.
        mAdapter = new QaAdapter(mDatas);
        layoutManager = new LinearLayoutManager(this);

        rvQa.setLayoutManager(layoutManager);
        rvQa.setAdapter(mAdapter);
    }

    private void bindListener() {
        btnAsk.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                createQuestionWithPicture();
            }
        });

        btnCreateQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the creation screen directly with a fixed id and name, without going
                // through the component's cmp routing.
                CreateQuestionActivity.start(MainActivity.this, "a1592504-6a12-40cf-a948-910d4fe7008", "作业", true);
            }
        });

        btnLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the lookup is printed and swallowed, so a missing message
                    // cannot crash the click handler.
                    String errMsg = LocalErrMessageWrapper.findLocalErrMessage("WAF/UNAUTHORIZED");
                    Log.i("Robin", "local errMsg-->" + errMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        rvQa.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {

            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle param = new Bundle();

                // The name and the custom_id are derived from the position exactly as initDatas
                // built them, so position 0 to 9 maps to the same id the list row was made from.
                param.putString("course_name", String.format(getString(R.string.ele_qa_test_course_x), position));
                param.putBoolean("is_from_course", true);
                param.putString("custom_id", "a1592504-6a12-40cf-a948-910d4fe7008" + position);
                param.putString("custom_type", "business_course");
                param.putString("biz_view", "course_biz_view");
                // The container is opened with the ask entrance hidden, and the view is marked as
                // coming from a course.
                param.putBoolean("show_ask_entrance", false);

                ContainerActivity.start(MainActivity.this, MenuFragmentTag.QaFragment, param);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qacenter is one of the page names SdkComponent.onUserQaLimit handles after its
                // config request.
                AppFactory.instance().goPage(MainActivity.this,
                        "cmp://com.nd.sdp.component.ele-qa/qacenter");
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The skin is read from a fixed path on external storage. All three callbacks only
                // log, so a failed load leaves the current skin with no visible feedback.
                Skin.changeSkin(MainActivity.this, "/storage/emulated/0/download/skin.apk", new ILoaderListener() {

                    @Override
                    public void onStart() {
                        Log.d(TAG, "onStart");
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        Log.d(TAG, "onFailed");
                    }
                });
            }
        });
    }

    private void createQuestionWithPicture() {

        // A JSON array holding one picture object. It is Uri-encoded when substituted so that its
        // quotes, braces and the inner URL's query characters don't break the outer query string.
        // SdkComponent.createQuestion applies Uri.decode before parsing it.
        String attach_pictures = "[{\"resource_id\":\"378189be-4a02-402a-af59-fe242fd0c30e\",\"resource_path\":\"http://files.example/v0.1/download?dentryId=378189be-4a02-402a-af59-fe242fd0c30e\"}]";

        String cmpStr = "cmp://com.nd.sdp.component.ele-qa/create_question?attach_pictures={attach_pictures}&custom_type={custom_type}&target_id={target_id}&target_name={target_name}&keyword={keyword}";

        // String.replace swaps every occurrence of each placeholder. Only the picture JSON is
        // encoded; the other values, including the non-ASCII name and keyword, are inserted as
        // they are.
        cmpStr = cmpStr.replace("{attach_pictures}", Uri.encode(attach_pictures))
                .replace("{custom_type}", "homework")
                .replace("{target_id}", "a1592504-6a12-40cf-a948-910d4fe70080")
                .replace("{target_name}", "作业系统作业1")
                .replace("{keyword}", "作业测试");

        AppFactory.instance().getIApfPage().goPage(this, cmpStr);
    }


}
