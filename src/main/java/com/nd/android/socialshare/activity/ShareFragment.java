/*
 * Shows the grid of share platforms inside ShareActivity's panel container. The adapter is filled
 * from the configured platform list and from the entity of ShareBox's social service, so ShareBox
 * must already be set up when the view is built. Tapping the shade area outside the grid posts the
 * exit event, which makes ShareActivity finish.
 */
package com.nd.android.socialshare.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.android.socialshare.view.LineGridView;
import com.nd.android.socialshare.view.SharePanelAdapter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

public class ShareFragment extends Fragment
{
    private LineGridView gridView;

    public ShareFragment()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Takes no arguments; all data comes from global configuration and ShareBox when the view is
     * built.
     */
    public static ShareFragment getInstance()
    {
        ShareFragment instance = new ShareFragment();

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.share_panel, null);

        initViews(contentView);

        return contentView;
    }

    private void initViews(View contentView)
    {
        View shadeLayout = contentView.findViewById(R.id.shade_layout);
        shadeLayout.setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v)
            {
                EventBus.postEvent("EVENTBUS_EXIST", null);
            }
        });

        gridView = (LineGridView) contentView.findViewById(R.id.grid_view);
        ToolsUtil.setShareGridViewColumnsNum(this);

        SharePanelAdapter adapter = new SharePanelAdapter(getActivity());
        // The third argument is passed as null here.
        adapter.setData(SocializeConfig.getSocializeConfig().getPlatforms(), ShareBox.getInstance().getUMSocialService().getEntity(),null);
        gridView.setAdapter(adapter);
    }

    /**
     * Works only after onCreateView, because gridView is assigned in initViews.
     */
    public void setLineGridViewColumnsNum(int columnsNum)
    {
        gridView.setNumColumns(columnsNum);
    }
}
