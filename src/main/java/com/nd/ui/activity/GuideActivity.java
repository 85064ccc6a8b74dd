/*
 * onCreate collects the page pictures and shows them in a ViewPager through GuideAdapter, with the
 * start button visible only on the last page, or at once when there is at most one page. The
 * button records that the guide was shown, opens the finish page and closes the activity;
 * onDestroy has the adapter recycle its bitmaps.
 */
package com.nd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.guide.GuideComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.ui.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.dependency.nd.com.guide.GuideUtils;

/**
 * The newbie guide: the pictures the component configured (drawable names, given as
 * {@link GuideComponent#AFTER_POLLING_LIST}), else the app's own guide pictures, one page each; the
 * last page's button ends the guide and goes on to the component's "FinishGuidePage".
 */
public class GuideActivity extends Activity {

    static final String COMPONENT_ID = "com.nd.social.greenhandguide";
    /**
     * Used when the component is not registered or lacks the FinishGuidePage property.
     */
    private static final String DEFAULT_FINISH_PAGE = "cmp://com.nd.sdp.uc_component/login";

    private GuideAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_guide);
        final List<Integer> pictures = getPictures();
        final ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        final Button start = (Button) findViewById(R.id.btn_guide_start);
        mAdapter = new GuideAdapter(this, pictures);
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pictures, the button shows on position 2 only and hides again when
                // the user pages back.
                start.setVisibility(position == pictures.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // ViewPager does not call onPageSelected for the page it opens on, so without this a
        // single page would never show the button.
        start.setVisibility(pictures.size() <= 1 ? View.VISIBLE : View.GONE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    private List<Integer> getPictures() {
        List<Integer> pictures = new ArrayList<Integer>();
        Object names = getIntent().getSerializableExtra(GuideComponent.AFTER_POLLING_LIST);
        if (names instanceof List) {
            for (Object name : (List<?>) names) {
                // A name that matches no drawable gives id 0 and is skipped, so a list of only
                // unknown names falls back to the default pictures.
                int id = getResources().getIdentifier(String.valueOf(name), "drawable", getPackageName());
                if (id != 0) {
                    pictures.add(id);
                }
            }
        }
        if (pictures.isEmpty()) {
            pictures.add(R.drawable.guide_page_1);
            pictures.add(R.drawable.guide_page_2);
            pictures.add(R.drawable.guide_page_3);
        }
        return pictures;
    }

    private void finishGuide() {
        GuideUtils.setGuideShown(this);
        ComponentBase component = AppFactory.instance().getComponent(COMPONENT_ID);
        String page = component == null ? DEFAULT_FINISH_PAGE : component.getProperty("FinishGuidePage", DEFAULT_FINISH_PAGE);
        AppFactory.instance().goPage(this, page);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is set in onCreate, which always runs before onDestroy.
        mAdapter.recycleBitmaps();
    }
}
