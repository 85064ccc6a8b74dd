/*
 * Static entry points that let a list adapter render mixed learning records as cards. Templates
 * are registered by key (resource type plus scene code) into TempFactoty, and generators are
 * registered by template code into TempAnalysisDataFactory. A lookup resolves a record's key to a
 * TempData, then that TempData's template code to a generator, which supplies a view-type id or a
 * TempViewModel. getViewTypeByUnit, createViewHolder and bindViewHolder match RecyclerView's
 * view-type, create and bind steps. getDataCardConversion can convert a whole list up front, so
 * later calls take the TempViewModel shortcut.
 */
package com.nd.hy.android.refactor.elearning.carlibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.TempAnalysisDataFactory;
import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.ITempAnalysisData;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempFactoty;
import com.nd.hy.android.refactor.elearning.carlibrary.util.AnalyUtils;
import com.nd.hy.android.refactor.elearning.template.ViewTemplate;
import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 工具类
 */

public class LearningCard {
    public LearningCard() {
    }


    /**
     * Runs the same start-up as ElCardComponent.onInit: config, database and the asynchronous
     * template load.
     */
    public static void init(Context context, String componentId) {
        LearningCardComponentHelper.onInit(context, componentId);
    }

    /**
     * 批量添加卡片
     */
    public static void registerTempData(@NonNull List<TempData> tempDatas) {
        // A null or empty list is ignored, despite the NonNull annotation.
        if (tempDatas != null && tempDatas.size() > 0) {
            TempFactoty.INSTANCE.registerTempData(tempDatas);
        }

    }

    /**
     * 单个资源类型添加可识别的卡片
     *
     * @param type 两位资源类型+自定义字符  eg:03+profile
     */
    public static void registerTempData(@NonNull String type, @NonNull TempData tempData) {
        TempFactoty.INSTANCE.registerTempData(type, tempData);
    }

    /**
     * 注册卡片
     *
     * @param tempCode 卡片应用级模板code
     * @param generator 卡片
     */
    public static void registerTempAnalysisData(@NonNull String tempCode, @NonNull ITempAnalysisData generator) {
        TempAnalysisDataFactory.INSTANCE.registerTempAnalysisData(tempCode, generator);
    }
    /**
     * 获取资源模板
     *
     * @param Item       实体对象
     * @param scenesCode 业务场景CODE
     */
    private static TempViewModel getTempViewModel(Object Item, String scenesCode) {
        // Example: a record with resource_type "03" in scene "Scenes01" gives the key
        // "03Scenes01".
        String unitType = getResType(Item);
        String templatetype = unitType + scenesCode;
        TempData tempData = TempFactoty.INSTANCE.getTempData(templatetype);
        // A type/scene pair with no registered TempData, like a template code with no registered
        // generator, gets the unknown card.
        if (tempData == null) {
            tempData = new TempData();
        }
        // The generator is found by the TempData's template code and builds the model from the raw
        // record plus that TempData.
        TempViewModel tempViewModel = TempAnalysisDataFactory.INSTANCE.getTempAnalysisData(tempData.getTemplateCode())
                .getViewTempModel(Item, tempData);
        return tempViewModel;
    }

    /**
     * 资源类型：优先 resource_type，其次 business_type，最后 unit_type
     *
     * @param Item 实体对象
     */
    @Nullable
    private static String getResType(Object Item) {
        String unitType = AnalyUtils.doAnalysis(Item, "unit_type");
        String businessType = AnalyUtils.doAnalysis(Item, "unit_info.extra.business_type");
        String resourceType = AnalyUtils.doAnalysis(Item, "resource_type");
        // Blank values fall through. For example, resource_type "" with business_type "05" and
        // unit_type "03" resolves to "05".
        if (StringUtil.isNotBlank(resourceType)) {
            unitType = resourceType;
        } else if (StringUtil.isNotBlank(businessType)) {
            unitType = businessType;
        }
        return unitType;
    }

    /**
     * 获取卡片id
     *
     * @param Item 实体对象
     * @param scenesCode 业务场景CODE
     * @return 卡片id
     */
    public static int getViewTypeByUnit(Object Item, String scenesCode) {
        // Stays empty on the TempViewModel path, so the unitType log below shows nothing for
        // converted items.
        String unitType = "";
        String templatetype;

        if(Item instanceof TempViewModel){//新模板类型，直接通过code识别
            // A converted item carries its own type and scene, so the scenesCode argument is
            // ignored here.
            templatetype=((TempViewModel) Item).getResType()+((TempViewModel) Item).getScenesCode();
        }else{
            unitType = getResType(Item);
            templatetype = unitType + scenesCode;
        }
        Ln.d("unitType:" + unitType);
        TempData tempData = TempFactoty.INSTANCE.getTempData(templatetype);
        // A missing key is logged and gets the unknown card.
        if (tempData == null) {
            Ln.d("templatetype:" + templatetype);
            tempData = new TempData();
        }
        Ln.d("getTemplateCode:" + tempData.getTemplateCode());
        // This int is the value RecyclerView later passes back as viewType to createViewHolder.
        int tempID = TempAnalysisDataFactory.INSTANCE.getTempAnalysisData(tempData.getTemplateCode()).genTempId();

        return tempID;
    }

    /**
     * 创建卡片对象
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return ViewTemplate.createViewHolderByType(parent, viewType);
    }

    /**
     * 绑定视图
     *
     * @param Item       实体对象
     * @param scenesCode 业务场景CODE
     * @param holder 卡片对象
     */
    public static void bindViewHolder(Object Item, String scenesCode, RecyclerView.ViewHolder holder) {
        TempViewModel tempViewModel;
        // Converted items bind directly. Raw items are resolved again on every bind, repeating the
        // lookup already done for the view type.
        if (Item instanceof TempViewModel) {//新模板类型，直接通过code识别
            tempViewModel=(TempViewModel)Item;
        }else{
           tempViewModel=getTempViewModel(Item,scenesCode);
        }
        ViewTemplate.bindViewHolder(holder, tempViewModel);
    }

    /**
     * 获取模板数据集合
     *
     * @param data 实体对象集合
     * @param scenesCode 业务场景CODE
     */
    public static List<? extends Object> getDataCardConversion(List<? extends Object> data, String scenesCode) {
        List dataConversions;
        // A null or empty input is returned itself rather than as a new list, so callers can
        // receive null.
        if (data == null || data.size() == 0) {
            dataConversions = data;
        } else {
            // The output keeps the input order, one model per item; an unmatched item gets the
            // unknown card's model.
            dataConversions = new ArrayList();
            for (Object Item : data) {
                TempViewModel tempViewModel = getTempViewModel(Item, scenesCode);
                dataConversions.add(tempViewModel);
            }
        }
        return dataConversions;
    }


}
