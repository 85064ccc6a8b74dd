/*
 * Shows one level's areas as a ChoiceDialog. A tap either opens a new dialog of this class for the
 * chosen area's children, passing on the province and city chosen so far in its arguments, or
 * builds the place text and posts it on the EventBus.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.ChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver's place, chosen a level at a time: province (level 1), city (2), district (3). A
 * place with no places in it ends the choice: its names, space-separated ("Fujian Fuzhou Gulou"),
 * go to the apply page with the event "evett_ele_ctf_close_area_dialog".
 */
public class ProvinceChoiceDialogFragment extends ChoiceDialog {

    public static final String TAG = "ProvinceChoiceDialogFragment";

    /**
     * Areas shown at this level. Their order gives the row index that onChosen receives.
     */
    private ArrayList<AreaItemInfo> mAreas;
    private int mLevel;
    private String mProvince;
    /**
     * Province and city chosen at earlier levels; at level 1 both are whatever newInstance was
     * given.
     */
    private String mCity;

    public static ProvinceChoiceDialogFragment newInstance(ArrayList<AreaItemInfo> areas, int level, String province,
                                                           String city) {
        ProvinceChoiceDialogFragment fragment = new ProvinceChoiceDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("areas", areas);
        arguments.putInt("level", level);
        arguments.putString("province", province);
        arguments.putString("city", city);
        fragment.setArguments(arguments);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAreas = (ArrayList<AreaItemInfo>) getArguments().getSerializable("areas");
        mLevel = getArguments().getInt("level");
        mProvince = getArguments().getString("province");
        mCity = getArguments().getString("city");
    }

    @Override
    protected List<String> choices() {
        List<String> names = new ArrayList<>();
        for (AreaItemInfo area : mAreas) {
            names.add(area.getName());
        }
        return names;
    }

    @Override
    protected int current() {
        // -1 matches no row, so no area starts marked.
        return -1;
    }

    @Override
    protected void onChosen(int index) {
        AreaItemInfo chosen = mAreas.get(index);
        String province = mLevel == 1 ? chosen.getName() : mProvince;
        // The name chosen here fills the slot of this level, and the other slots keep what earlier
        // dialogs passed on.
        String city = mLevel == 2 ? chosen.getName() : mCity;
        List<AreaItemInfo> inside = AreaInfoDao.getInstance().queryChildren(chosen.getCode());
        // Goes one level down only while the chosen area has children and the level is below 3, so
        // a level-3 area always ends the choice.
        if (!inside.isEmpty() && mLevel < 3) {
            // The tag carries the new level, e.g. a choice at level 1 opens a dialog tagged TAG +
            // 2; ChoiceDialog dismisses this dialog after onChosen returns.
            newInstance(AreaItemInfo.convert2DataList(inside), mLevel + 1, province, city)
                    .show(getFragmentManager(), TAG + (mLevel + 1));
            return;
        }
        StringBuilder place = new StringBuilder(province);
        // A city with no districts, chosen at level 2, gives only "province city"; at level 1 the
        // text is the province alone.
        if (mLevel >= 2) {
            place.append(' ').append(city);
        }
        if (mLevel == 3) {
            place.append(' ').append(chosen.getName());
        }
        EventBus.postEvent("evett_ele_ctf_close_area_dialog", place.toString());
    }
}
