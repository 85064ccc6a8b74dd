/*
 * Static queries about the IM component's environment. Each availability check asks the app
 * factory whether a component with a fixed ID is installed, and an empty ID always yields false.
 * Most settings are read from the IM component's own config bean, with a default when that bean or
 * key is missing. The getBoolProperty and getPageProperty lookups try the named page's config
 * first and then fall back to the component config. getGroupProperty reads only the page config.
 */
package com.nd.module_im.appFactoryComponent;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk.group.GroupManager;

import rx.Observable;

public final class IMComConfig {
  public IMComConfig() {
  }

  public static final String IM_COMPONENT_ID = "com.nd.social.im";

  /**
   * Asks the org tree adapter's UC adapter whether virtual organizations are available.
   */
  public static boolean getVOrgListVisible() {
    return OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable();
  }

  /**
   * Checks for the component through the app factory and passes false as the second argument. Null
   * or empty URIs return false without any lookup.
   */
  public static boolean isComponentAvailable(String componentUri) {
    if (! TextUtils.isEmpty(componentUri)) {
      return AppFactory.instance().getIApfComponent().componentExist(componentUri, false);
    } else {
      return false;
    }
  }

  public static boolean isQrCodeAvailable() {
    String qrCodeUri = "com.nd.social.qr-code";
    return isComponentAvailable(qrCodeUri);
  }

  public static boolean isNetDiskAvailable() {
    String netDiskAvailableUri = "com.nd.social.netdisk";
    return isComponentAvailable(netDiskAvailableUri);
  }

  public static boolean isHasGroupForum() {
    final String hasGroupForumUri = "com.nd.social.forum";
    return isComponentAvailable(hasGroupForumUri);
  }

  public static boolean isERPAvaiable() {
    final String isERPAvaiableUri = "com.nd.erp.todo";
    return isComponentAvailable(isERPAvaiableUri);
  }

  public static boolean isTodoAvaiable() {
    final String isTodoAvaiableUri = "com.nd.sdp.component.todolist";
    return isComponentAvailable(isTodoAvaiableUri);
  }

  public static boolean isAssignmentAvaiable() {
    final String todoChoerence = "com.nd.sdp.component.grouptask";
    return isComponentAvailable(todoChoerence);
  }

  public static boolean isCollectionAvailable() {
    final String collectionUri = "com.nd.social.collection";
    return isComponentAvailable(collectionUri);
  }

  public static boolean isActAvailable() {
    final String actUri = "com.nd.social.activity";
    return isComponentAvailable(actUri);
  }

  public static boolean isActRedenvelope() {
    final String redEnvelope = "com.nd.social.playingreward";
    return isComponentAvailable(redEnvelope);
  }


  public static boolean isGroupAdAvailable() {
    final String isGroupAd = "com.nd.social.group-advertise";
    return isComponentAvailable(isGroupAd);
  }

  public static boolean isAppListAvailable() {
    final String appListAvailable = "com.nd.social.appbox";
    final boolean componentAvailable = isComponentAvailable(appListAvailable);
    return componentAvailable;
  }

  public static boolean isPaymentAvailable() {
    final String paymentUri = "com.nd.sdp.component.payment";
    return isComponentAvailable(paymentUri);
  }

  public static boolean isShareAvailable() {
    final String shareUri = "com.nd.social.socialShare";
    return isComponentAvailable(shareUri);
  }

  public static boolean isEmailAvaiable() {
    final String emailUri = "com.nd.sdp.component.im-emailplugin";
    return isComponentAvailable(emailUri);
  }

  public static boolean isFontAvaiable() {
    final String fontUri = "com.nd.sdp.component.appfontcomponent";
    return isComponentAvailable(fontUri);
  }

  public static boolean isReportAvailable() {
    final String reportUri = "com.nd.sdp.component.reportability";
    return isComponentAvailable(reportUri);
  }

  public static boolean isTranslationAvaiable() {
    final String translationUri = "com.nd.sdp.component.translation";
    return isComponentAvailable(translationUri);
  }

  public static boolean hasSmileyMall() {
    return isComponentAvailable("com.nd.social.emotionmall");
  }

  /**
   * Returns null when the IM component has no config bean or the key is absent.
   */
  public static PageUri getImCreateMettingPage() {
    IConfigBean componentConfig = getComponentConfigBean();
    if (null != componentConfig) {
      return componentConfig.getPropertyPageUri("im_create_meetting_page", null);
    } else {
      return null;
    }
  }

  public static PageUri getImJoinMettingPage() {
    IConfigBean componentConfigBean = getComponentConfigBean();
    if (null != componentConfigBean) {
      return componentConfigBean.getPropertyPageUri("im_join_meetting_page", null);
    } else {
      return null;
    }
  }

  public static boolean is3DChatAvailable() {
    return isComponentAvailable("com.nd.sdp.component.im.im-3dchat-plugin");
  }

  /**
   * Returns the group manager's own Observable, so the value and threading come from that call.
   */
  public static Observable<Boolean> isUseGroupLevelFunction() {

    return GroupManager.getInstance().isLevelFunctionEnable();
  }

  /**
   * 获取bug反馈人姓名
   */
  public static String getBugFeedBackName(){
    IConfigBean bean = getComponentConfigBean();
    if (null != bean) {
      return bean.getProperty("im_bug_feedback_name", null);
    }
    return null;
  }
  /**
   * 获取bug反馈人uid
   */
  public static String getBugFeedBackUid(){
    IConfigBean bean = getComponentConfigBean();
    if (null != bean) {
      return bean.getProperty("im_bug_feedback_uid", null);
    }
    return null;
  }
  /**
   * 是否支持智能体分组
   */
  public static boolean isSupportAgentGrouping(){
    IConfigBean bean = getComponentConfigBean();
    if (null != bean) {
      return bean.getPropertyBool("im_support_agent_grouping", false);
    }
    return false;
  }

  /**
   * 是否支持分享到群聊
   */
  public static boolean isSupportShareToGroup(){
    IConfigBean bean = getComponentConfigBean();
    if (null != bean) {
      return bean.getPropertyBool("im_share_to_group", false);
    }
    return true;
  }

  public static String getImBaseFilePath(){
    IConfigBean bean = getComponentConfigBean();
    if (null != bean) {
      return bean.getProperty("im_file_base_path", "99U");
    }
    return "99U";
  }

  /**
   * 联系人列表标题的分组排序
   * @return 目前不支持配置，固定返回 "friend,group,official"
   */
  public static String getContactTitleSort(){
    // The order is fixed in code and no configuration is read.
    return "friend,group,official";
  }

  /**
   * 拿不到配置时，默认为cmp://com.nd.sdp.uc_component/logout
   */
  public static PageUri getForceLogoutPageUri(){
    PageUri pageUri = null;
    IConfigBean bean = getComponentConfigBean();
    if (null != bean) {
      pageUri = bean.getPropertyPageUri("im_click_logout", null);
    }
    // A missing setting and a setting with an empty page URL are treated the same way, and both
    // fall back to the default logout page.
    if (null == pageUri || TextUtils.isEmpty(pageUri.getPageUrl())) {
      return new PageUri("cmp://com.nd.sdp.uc_component/logout");
    }
    return pageUri;
  }

  private static final String TRUE = "true";
  private static final String FALSE = "false";

  /**
   * The page config wins when its value is non-empty, and only the exact string "true" counts as
   * true. For example, "TRUE" or "1" gives false. An empty or missing page value falls through to
   * the component config's boolean, and then to defaultValue.
   */
  public static boolean getBoolProperty(String pageName, String key, boolean defaultValue) {
    IConfigBean configBean = getPageConfigBean(pageName);
    if (null != configBean) {
      String value = configBean.getProperty(key, "");
      if (!TextUtils.isEmpty(value)) {
        return TRUE.equals(value);
      }
    }

    configBean = getComponentConfigBean();
    if (null != configBean) {
      return configBean.getPropertyBool(key, defaultValue);
    }

    return defaultValue;
  }

  /**
   * Returns the page-level URI if present, otherwise the component-level one, otherwise null.
   */
  public static PageUri getPageProperty(String pageName, String key) {
    IConfigBean configBean = getPageConfigBean(pageName);
    if (null != configBean) {
      PageUri pageUri = configBean.getPropertyPageUri(key, null);
      if (null != pageUri) {
        return pageUri;
      }
    }

    configBean = getComponentConfigBean();
    if (null!= configBean) {
      return configBean.getPropertyPageUri(key, null);
    }

    return null;
  }

  /**
   * Joins one item field across every entry of a page config group with commas. For example, three
   * items with values a, b and c give "a,b,c". It returns null when the page has no config or the
   * group has zero items. The component config is not consulted.
   */
  public static String getGroupProperty(String pageName, String groupKey, String itemKey) {
    IConfigBean configBean = getPageConfigBean(pageName);
    String result = null;
    if (null != configBean) {
      int itemCount = configBean.getGroupItemCount(groupKey);
      if (0 != itemCount) {
        result = "";
        for (int i = 0; i < itemCount; i++) {
          result += configBean.getProperty(groupKey, i, itemKey);
          // Leaves out the comma after the last item, so one item yields just its value.
          if (i != (itemCount - 1)) {
            result += ",";
          }
        }
      }
    }

    return result;
  }

  public static IConfigBean getComponentConfigBean() {
    return getIMComponent().getComponentConfigBean();
  }

  public static IConfigBean getPageConfigBean(String pageName) {
    return AppFactory.instance().getConfigManager().getPageConfigBean(pageName);
  }

  public static IMComponent getIMComponent() {
    // The cast requires the component registered under IM_COMPONENT_ID to be an IMComponent, or a
    // ClassCastException is thrown.
    return (IMComponent) AppFactory.instance().getComponent(IMComConfig.IM_COMPONENT_ID);
  }

  public static boolean isSdpMigrated() {
    try {
      // "0" is the default when uc_version is not set. The method returns true only for a
      // non-empty value other than "0", and any exception during the lookup counts as false.
      String ucVer = AppFactory.instance().getEnvironment("uc_version", "0");
      return !TextUtils.isEmpty(ucVer) && ! "0".equals(ucVer);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
