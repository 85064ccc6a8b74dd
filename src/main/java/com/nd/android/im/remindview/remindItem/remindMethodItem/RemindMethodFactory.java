/*
 * Maps remind types to their method objects and registers only the in-app method, in a static
 * block. It hands out either a copy of all registered methods or the method for a type id, falling
 * back to the in-app method.
 */
package com.nd.android.im.remindview.remindItem.remindMethodItem;

import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RemindMethodFactory {
    /**
     * The insertion-ordered map keeps getRemindMethods in registration order.
     */
    private final static Map<RemindType, IRemindMethod> mRemindMethods = new LinkedHashMap<>(); // 保持插入顺序

    static {
        new GetRemain();
        mRemindMethods.put(RemindType.CLOCK, new RemindMethod_App());
    }

    public RemindMethodFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取提醒方式列表
     *
     * @return 当前支持的提醒方式列表
     */
    public static List<IRemindMethod> getRemindMethods() {
        Collection<IRemindMethod> methods = mRemindMethods.values();
        // Returns a fresh list, so callers can reorder or trim it without touching the shared map.
        return new ArrayList<>(methods);
    }

    /**
     * 根据提醒类型返回提醒方式对象
     *
     * @param pType 提醒类型，id
     * @return 返回对应类型的提醒方式，若无法获取，返回应用内提醒，不会返回null
     */
    public static IRemindMethod getRemindMethod(String pType) {
        RemindType type = RemindType.getType(pType);
        if (type == null) {
            type = RemindType.CLOCK; // 默认为应用
        }
        IRemindMethod method = mRemindMethods.get(type);
        // A type that parses but has no entry, such as SMS here, also falls back to CLOCK. The
        // result is therefore never null while CLOCK stays registered.
        if (method == null) method = mRemindMethods.get(RemindType.CLOCK);
        return method;
    }
}
