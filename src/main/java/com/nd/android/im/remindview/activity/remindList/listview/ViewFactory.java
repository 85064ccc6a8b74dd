/*
 * Maps view type constants to view classes and creates them by reflection through their
 * one-Context constructor. An unknown type, or any reflection failure, gives null, and the
 * failures print a stack trace first.
 */
package com.nd.android.im.remindview.activity.remindList.listview;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ViewFactory {
    /**
     * Filled once in the static block; a new row type needs an entry here and a constructor that
     * takes only a Context.
     */
    private static final Map<Integer, Class<? extends IRemindListView>> mViewMap = new HashMap<Integer, Class<? extends IRemindListView>>();

    static {
        mViewMap.put(ViewType.TYPE_LABEL, RemindItemLabelView.class);
        mViewMap.put(ViewType.TYPE_ITEM, RemindListItemView.class);
    }

    public static IRemindListView createView(Context pContext, int pViewType) {
        Class<? extends IRemindListView> aClass = mViewMap.get(pViewType);
        IRemindListView view = null;
        if (aClass == null) {
            return null;
        }

        try {
            // getDeclaredConstructor also finds a constructor that is not public.
            Constructor<? extends IRemindListView> constructor = aClass.getDeclaredConstructor(Context.class);
            return constructor.newInstance(pContext);
        } catch (NoSuchMethodException pE) {
            pE.printStackTrace();
        } catch (InstantiationException pE) {
            pE.printStackTrace();
        } catch (IllegalAccessException pE) {
            pE.printStackTrace();
        } catch (InvocationTargetException pE) {
            pE.printStackTrace();
        }
        // view is still null here, so every caught failure returns null.
        return view;
    }
}
